/*
 * Stand-in for the Audience Network banner view: there is no ad server here, so a load only logs a
 * no-fill error on the main looper and the view stays empty (no children, zero height).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * A banner ad view for one placement.
 */
public class g extends RelativeLayout implements a_2 {
    private final String placementId;

    public g(Context context, String placementId, f size) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Starts the load; the error is logged later on the main looper.
     */
    public void a() {
        final c error = new c("No fill: no ad server for placement " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.w("AdView", error.b());
            }
        });
    }
}
