package com.renleria.puzzles.dogs.anim;

import com.renleria.puzzles.dogs.custom_view.GameView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The start animation: the returned arrays first hold every piece in its own cell, unrotated, so
 * the whole picture shows; a timer then moves them over about a second to the given coordinates
 * and angles, ends exactly on them and clears GameView.startAnimation.
 */
public class AnimationStartPuzzle {
    private static final int STEPS = 50; // кадры анимации, по 20 мс
    private float[] coordinatesX, coordinatesY, degreesArray; // рисуемые значения
    private int step = 0;

    public AnimationStartPuzzle(float[] coordinatesX, float[] coordinatesY, float[] topX, float[] topY,
                                int[] consistencyArray, float[] degreesArray) {
        final float[] endX = coordinatesX.clone();
        final float[] endY = coordinatesY.clone();
        final float[] endDegrees = degreesArray.clone();
        final float[] startX = new float[endX.length];
        final float[] startY = new float[endY.length];
        // Draw slot i holds piece consistencyArray[i], whose cell is at row p / n, column p % n.
        for (int i = 0; i < consistencyArray.length; i++) {
            startX[i] = topX[consistencyArray[i] % topX.length];
            startY[i] = topY[consistencyArray[i] / topX.length];
        }
        this.coordinatesX = startX.clone();
        this.coordinatesY = startY.clone();
        this.degreesArray = new float[endDegrees.length];

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                step++;
                float k = (float) step / STEPS;
                for (int i = 0; i < endX.length; i++) {
                    AnimationStartPuzzle.this.coordinatesX[i] = step == STEPS ? endX[i] : startX[i] + (endX[i] - startX[i]) * k;
                    AnimationStartPuzzle.this.coordinatesY[i] = step == STEPS ? endY[i] : startY[i] + (endY[i] - startY[i]) * k;
                    AnimationStartPuzzle.this.degreesArray[i] = step == STEPS ? endDegrees[i] : endDegrees[i] * k;
                }
                if (step == STEPS) {
                    GameView.startAnimation = false;
                    timer.cancel();
                }
            }
        }, 500, 1000 / STEPS);
    }

    public float[] getCoordinatesX() {
        return coordinatesX;
    }

    public float[] getCoordinatesY() {
        return coordinatesY;
    }

    public float[] getDegreesArray() {
        return degreesArray;
    }
}
