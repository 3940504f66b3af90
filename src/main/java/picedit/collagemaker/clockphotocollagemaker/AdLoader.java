/*
 * Two static helpers set up ad objects from the com.facebook.ads library inside the given
 * activity, each keyed by a string read from the app's resources. Neither keeps state, so every
 * call builds a new object. In showInterstitialAd the listener callbacks only write to the log,
 * except the one taking just the ad, which calls b() on the same object.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.appspool.clockphotocollagemaker.R;
import com.facebook.ads.c;
import com.facebook.ads.g;
import com.facebook.ads.j;
import com.facebook.ads.m;

public class AdLoader {

    public static void showInterstitialAd(final Activity activity) {
        final j interstitialAd = new j(activity, activity.getResources().getString(R.string.facebook_interstitialAds));
        com.facebook.ads.e.a("PLACEHOLDER_ID");
        interstitialAd.a(new m() {

            @Override
            public void b(com.facebook.ads.a_2 ad) {
                Log.d("Utils", "Interstitial ad clicked!");
            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {
                Log.d("Utils", "Interstitial ad impression logged!");
            }

            @Override
            public void a(com.facebook.ads.a_2 ad) {
                Log.d("Utils", "Interstitial ad is loaded and ready to be displayed!");
                // b() runs only when the library invokes this callback, never directly from
                // showInterstitialAd.
                interstitialAd.b();
            }

            @Override
            public void a(com.facebook.ads.a_2 ad, c error) {
                Log.e("Utils", "onError: " + error.b());

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {
                Log.e("Utils", "onInterstitialDisplayed: ");

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {
                Log.e("Utils", "onInterstitialDismissed: ");

            }
        });
        interstitialAd.a();
    }

    public static void showBannerAd(Activity context, RelativeLayout adLayout) {
        g adView = new g(context, context.getResources().getString(R.string.facebook_banner), com.facebook.ads.f.c);
        com.facebook.ads.e.a("PLACEHOLDER_ID");
        // A null adLayout throws NullPointerException here; SelectCollageActivity wraps its call
        // in a try block for that reason.
        adLayout.addView(adView);
        adView.a();
    }

}
