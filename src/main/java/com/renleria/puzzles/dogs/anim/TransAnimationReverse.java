package com.renleria.puzzles.dogs.anim;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A hint that moves its bitmap back and forth from (x, y) by the bitmap's width while started,
 * one step each time a frame asks for its matrix; stopped, it rests at (x, y).
 */
public class TransAnimationReverse {
    private float x, y, distance, shift, step;
    private boolean startAnimation = false;
    private Matrix matrix = new Matrix();

    public TransAnimationReverse(float x, float y, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        distance = bitmap.getWidth();
        step = distance / 30;
    }

    public boolean isStartAnimation() {
        return startAnimation;
    }

    public void setStartAnimation() {
        startAnimation = true;
    }

    public void setStopAnimation() {
        startAnimation = false;
        shift = 0;
        step = Math.abs(step);
    }

    public Matrix getMatrix() {
        if (startAnimation) {
            shift += step;
            // Turns back at either end.
            if (shift >= distance || shift <= 0) {
                shift = Math.max(0, Math.min(shift, distance));
                step = -step;
            }
        }
        matrix.setTranslate(x + shift, y);
        return matrix;
    }
}
