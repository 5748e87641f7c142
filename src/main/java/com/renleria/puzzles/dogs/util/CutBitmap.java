package com.renleria.puzzles.dogs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Cuts a picture into puzzleSize * puzzleSize pieces in row-major order. Each piece is a
 * transparent ceil x ceil bitmap holding its own square cell of the picture, ceil / 2 wide, with
 * the cell's centre where FillArrays' getCenterX and getCenterY put it for its column and row.
 */
public class CutBitmap {
    private int puzzleSize;
    private float ceil;
    private Bitmap bitmap;

    public CutBitmap(Context context, int puzzleSize, float ceil, Bitmap bitmap) {
        this.puzzleSize = puzzleSize;
        this.ceil = ceil;
        this.bitmap = bitmap;
    }

    public ArrayList<Bitmap> getBitmapArrayList() {
        ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
        float cell = ceil * 0.5F;
        FillArrays fillArrays = new FillArrays(0, 0, ceil, 0.166F, 0.5F, puzzleSize);
        float[] centerX = fillArrays.getCenterX();
        float[] centerY = fillArrays.getCenterY();
        // The picture scaled to the whole board, puzzleSize cells wide.
        Bitmap board = Bitmap.createScaledBitmap(bitmap, Math.round(cell * puzzleSize),
                Math.round(cell * puzzleSize), true);
        for (int row = 0; row < puzzleSize; row++) {
            for (int column = 0; column < puzzleSize; column++) {
                int i = row * puzzleSize + column;
                Bitmap piece = Bitmap.createBitmap((int) ceil, (int) ceil, Bitmap.Config.ARGB_8888);
                Rect source = new Rect(Math.round(column * cell), Math.round(row * cell),
                        Math.round((column + 1) * cell), Math.round((row + 1) * cell));
                RectF place = new RectF(centerX[i] - cell / 2, centerY[i] - cell / 2,
                        centerX[i] + cell / 2, centerY[i] + cell / 2);
                new Canvas(piece).drawBitmap(board, source, place, null);
                bitmapArrayList.add(piece);
            }
        }
        return bitmapArrayList;
    }
}
