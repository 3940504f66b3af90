package com.ralromex.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the current screen.
 */
public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
