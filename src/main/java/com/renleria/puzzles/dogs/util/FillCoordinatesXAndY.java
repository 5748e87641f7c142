/*
 * Scatters pieces at random spots off the board. x is anywhere from 0 up to wight minus pixels; y
 * alternates between the strip above shiftY for even indices and the strip from height minus
 * shiftY for odd ones. The array size comes from MainMenu.puzzleSize.
 */
package com.renleria.puzzles.dogs.util;

import com.renleria.puzzles.dogs.activity.MainMenu;

public class FillCoordinatesXAndY {
    private float wight, height, pixels, shiftY;
    private float coordinatesY[];

    public FillCoordinatesXAndY(float wight, float height, float pixels, float shiftY) {
        this.wight = wight;
        this.height = height;
        this.pixels = pixels;
        this.shiftY = shiftY;
    }

    public float[] getCoordinatesX() {
        float coordinatesX[] = new float [MainMenu.puzzleSize*MainMenu.puzzleSize];
        coordinatesY = new float [MainMenu.puzzleSize*MainMenu.puzzleSize];
        for(int i = 1; i < coordinatesX.length; i++) {
            coordinatesX[i] = (float)(Math.random() * (wight-pixels));
            if(i%2 ==0) {
                coordinatesY[i] = (float)(Math.random() * (shiftY-pixels));
            } else {
                coordinatesY[i] = (float)(Math.random() * (shiftY-pixels) + (height-shiftY));
            }
        }
        return coordinatesX;
    }

    /**
     * Returns the array filled by the last getCoordinatesX call, so call that first; before it,
     * this is null.
     */
    public float[] getCoordinatesY() {
        return coordinatesY;
    }
}
