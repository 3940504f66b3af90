/*
 * Interface whose only method, getVideoController, returns an apc.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.apc;

public interface m {
    apc getVideoController();
}
