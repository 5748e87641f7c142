/*
 * Static helpers that read the current display width and height in pixels from the resources'
 * DisplayMetrics; the private constructor stops instances.
 */
package com.renleria.puzzles.dogs.util;

import android.content.Context;

/**
 * The display's size in pixels.
 */
public class DeviseSizeUtil {
    private DeviseSizeUtil() {
    }

    public static int getWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
