/*
 * Stand-in for the Audience Network interstitial ad: there is no ad server here, so a load always
 * reports a no-fill error to the listener, on the main looper, and nothing is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial ad for one placement.
 */
public class j implements a_2 {
    private final String placementId;
    private m listener;

    public j(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Sets the listener told about the load.
     */
    public void a(m listener) {
        this.listener = listener;
    }

    /**
     * Starts the load; the error arrives later on the main looper.
     */
    public void a() {
        final c error = new c("No fill: no ad server for placement " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(j.this, error);
                }
            }
        });
    }

    /**
     * Shows the ad if one is loaded; none ever is, so nothing shows.
     */
    public boolean b() {
        return false;
    }
}
