/*
 * Builds coordinate tables for a puzzleSize x puzzleSize board from its origin, cell size and
 * shape factors: piece draw positions, grid boundaries, per-piece centre offsets, bitmap indices
 * and table names. Each getter allocates a new array and keeps no state.
 */
package com.renleria.puzzles.dogs.util;

public class FillArrays {
    private int puzzleSize;
    private float shiftX, shiftY, pixels, aa, kk;

    public FillArrays(float shiftX, float shiftY, float pixels, float aa, float kk, int puzzleSize) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
        this.pixels = pixels;
        this.aa = aa;
        this.kk = kk;
        this.puzzleSize = puzzleSize;
    }

    /**
     * Starts half a 0.166 margin left of shiftX. Index 1 and the last index step back by 3*aa
     * cells, the others by 2*aa, so pixels 100 and aa 0.1 give steps of 53.4 and 63.4. A
     * puzzleSize of 0 throws on topX[0].
     */
    public float[] getTopX() {
         float[] topX = new float[puzzleSize];
         topX[0] = shiftX - pixels*0.166f/2;
         for(int i = 1; i < topX.length; i++) {
             if (i != 1 && i != topX.length-1) {
                 topX[i] = topX[i-1] + pixels - aa*2*pixels - pixels*0.166f;
             }else {
                 topX[i] = topX[i-1] + pixels - aa*3*pixels - pixels*0.166f;
             }
         }
        return topX;
    }

    public float[] getTopY() {
        float[] topY = new float[puzzleSize];
        topY[0] = shiftY - pixels*0.166f/2;
        for(int i = 1; i < topY.length; i++) {
            if(i != 1 && i != topY.length-1) {
                topY[i] = topY[i-1] + pixels - aa*2*pixels - pixels*0.166f;
            }
            else {
                topY[i] = topY[i-1] + pixels - aa*3*pixels - pixels*0.166f;
            }
        }
        return topY;
    }

    /**
     * Holds puzzleSize+1 boundaries kk*pixels apart, so column i lies between entries i and i+1.
     * For example, shiftX 0, kk 0.8, pixels 100 and size 3 give 0, 80, 160 and 240.
     */
    public float[] getTopXSearch() {
        float[] topXSearch = new float[puzzleSize+1];
        topXSearch[0] = shiftX;
        for(int i = 1; i < topXSearch.length; i++)
            topXSearch[i] = topXSearch[i-1] + kk*pixels;
        return topXSearch;
    }

    public float[] getTopYSearch() {
        float[] topYSearch = new float[puzzleSize+1];
        topYSearch[0] = shiftY;
        for(int i = 1; i < topYSearch.length; i++)
            topYSearch[i] = topYSearch[i-1] + kk*pixels;
        return topYSearch;
    }

    /**
     * Row-major, but the value depends only on column j. With pixels 100 and kk 0.8, the first
     * column gets 48.3, the last 51.7 and the inner ones 50.
     */
    public float[] getCenterX() {
        int it = 0;
        float[] centerX = new float[puzzleSize*puzzleSize];
        for(int i = 0; i < puzzleSize; i ++) {
            for(int j = 0; j < puzzleSize; j++) {
                if(j == 0) {
                    centerX[it] = kk*pixels/2 + pixels*0.166f/2;
                } else if(j == puzzleSize-1) {
                    centerX[it] = pixels - kk*pixels/2 - pixels*0.166f/2;
                } else {
                    centerX[it] = pixels/2;
                }
                it++;
            }
        }
        return centerX;
    }

    /**
     * Same values as getCenterX, chosen by row i instead, so a whole row shares one value.
     */
    public float[] getCenterY() {
        int it = 0;
        float[] centerY = new float[puzzleSize*puzzleSize];
        for(int i = 0; i < puzzleSize; i++) {
            for (int j = 0; j < puzzleSize; j++) {
                if(i == 0) {
                    centerY[it] = kk*pixels/2 + pixels*0.166f/2;
                } else if (i == puzzleSize - 1) {
                    centerY[it] = pixels - kk*pixels/2 - pixels*0.166f/2;
                } else {
                    centerY[it] = pixels/2;
                }
                it++;
            }
        }
        return centerY;
    }

    //получаем индексы к массиву битмапов
    public int[][] getBitmapIndex() {
         int[][] bitmapIndex = new int[puzzleSize][puzzleSize];
         int r = 0;
         for(int i = 0; i < puzzleSize; i ++)
             for (int j = 0; j < puzzleSize; j++)
                 bitmapIndex[i][j] = r++;
         return bitmapIndex;
    }

    //создание переменной для хранения имен таблиц бд
    public static String [][] getTABLE_NAMES() {
        // Row i holds the 93 names for puzzle size i+3, covering sizes 3 to 8.
        String [][] TABLE_NAMES = new String[6][93];
        for (int i = 0; i < 6; i++) {
            for(int j = 0; j < 93; j++) {
                TABLE_NAMES[i][j] = "table" + (i+3) + "on" + (i+3) + "a" + j; //например table6on6a56
            }
        }
        return TABLE_NAMES;
    }
}
