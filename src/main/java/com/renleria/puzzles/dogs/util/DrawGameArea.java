/*
 * Works out the cell size and top offset of a square puzzle board centred in a wight x height
 * area. It then builds a white 5-px outline paint and two identical square rectangles spanning the
 * board. The constructor must run calculationPuzzle before building the rectangles, because both
 * use shiftY.
 */
package com.renleria.puzzles.dogs.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class DrawGameArea {
    private float wight, height;
    private float w40, kk, qq, pixels, shiftY;
    private int puzzleSize, stroke;
    private Paint paintWhite;
    private RectF rectFWhite, rectFBlack;

    public DrawGameArea(float wight, float height, float w40, float kk, float qq, int puzzleSize) {
        this.wight = wight;
        this.height = height;
        this.w40 = w40;
        this.kk = kk;
        this.qq = qq;
        this.puzzleSize = puzzleSize;
        calculationPuzzle();
        createPaintWhite();
        createRectFWhite();
        createRectFBlack();
    }

    public void createPaintWhite() {
        paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWhite.setStyle(Paint.Style.STROKE);
        paintWhite.setStrokeWidth(5);
        paintWhite.setColor(Color.WHITE);
    }

    public void createRectFWhite() {
        // The square spans the width between the w40 margins, is just as tall, and starts at
        // shiftY.
        rectFWhite = new RectF(w40, shiftY, wight - w40, shiftY + wight - 2*w40);
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public void createRectFBlack() {
        rectFBlack = new RectF(w40, shiftY, wight - w40, shiftY + wight - 2*w40);
    }

    public float getPixels() {
        return pixels;
    }

    public float getShiftY() {
        return shiftY;
    }

    /**
     * Each case uses puzzleSize/2 as its multiplier, centring puzzleSize rows of height pixels*kk
     * on height/2 and lifting them by a further 0.083*pixels. With wight 1080, w40 40, qq 1, kk 1,
     * height 1920 and size 4, pixels is 250 and shiftY is 960 - 500 - 20.75 = 439.25. Sizes
     * outside 3 to 8 leave both values at 0.
     */
    private void calculationPuzzle() {
        float k1 = height/2;
        switch (puzzleSize) {
            case 3:
                pixels = (wight - 2*w40)/puzzleSize*qq;
                shiftY = k1 - 1.5f*(pixels * kk) - 0.166f*pixels/2;
                break;
            case 4:
                pixels = (wight - 2*w40)/puzzleSize*qq;
                shiftY = k1 - 2*(pixels * kk) - 0.166f*pixels/2;
                break;
            case 5:
                pixels = (wight - 2*w40)/puzzleSize*qq;
                shiftY = k1 - 2.5f*(pixels * kk) - 0.166f*pixels/2;
                break;
            case 6:
                pixels = (wight - 2*w40)/puzzleSize*qq;
                shiftY = k1 - 3.0f*(pixels * kk) - 0.166f*pixels/2;
                break;
            case 7:
                pixels = (wight - 2*w40)/puzzleSize*qq;
                shiftY = k1 - 3.5f*(pixels * kk) - 0.166f*pixels/2;
                break;
            case 8:
                pixels = (wight - 2*w40)/puzzleSize*qq;
                shiftY = k1 - 4.0f*(pixels * kk) - 0.166f*pixels/2;
                break;
        }
    }

    public Paint getPaintWhite() {
        return paintWhite;
    }

    public RectF getRectFWhite() {
        return rectFWhite;
    }

    public RectF getRectFBlack() {
        return rectFBlack;
    }
}
