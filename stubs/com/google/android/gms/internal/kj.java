/* Stand-in for the Play services ads logger. */
package com.google.android.gms.internal;

import android.util.Log;

/**
 * Ads logging.
 */
public final class kj {

    /**
     * Logs an error with its cause.
     */
    public static void b(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
