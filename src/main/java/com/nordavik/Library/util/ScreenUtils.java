/*
 * Answers two display questions from the context's resources: whether the screen is tablet-sized,
 * and how many pixels a text size takes.
 */
package com.nordavik.Library.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int sp2px(Context context, int spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 rounds to the nearest pixel: 15sp at scaledDensity 1.5 gives 22.5 + 0.5 = 23
        // pixels.
        return (int) (spValue * fontScale + 0.5f);
    }
}
