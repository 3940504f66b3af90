/* Stand-in for the Play services ad size: a width and height in dp. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The size of a banner.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The height in pixels.
     */
    public final int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The width in pixels.
     */
    public final int b(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
