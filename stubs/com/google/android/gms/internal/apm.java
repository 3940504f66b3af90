/* Stand-in for the Play services banner delegate: holds the listener, sizes and ad unit id. */
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Keeps the settings of a banner view.
 */
public class apm {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public final AdListener b() {
        return adListener;
    }

    /**
     * The first of the ad sizes, or null when none is set.
     */
    public final AdSize c() {
        return adSizes != null && adSizes.length > 0 ? adSizes[0] : null;
    }

    public final String e() {
        return adUnitId;
    }

    public final void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
