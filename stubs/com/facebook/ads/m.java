/* Stand-in for the Audience Network interstitial ad listener. */
package com.facebook.ads;

/**
 * Callbacks of an interstitial ad.
 */
public interface m {
    /** The ad is loaded and can be shown. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c error);

    /** The ad was clicked. */
    void b(a_2 ad);

    /** An impression was logged. */
    void c(a_2 ad);

    /** The ad is displayed. */
    void d(a_2 ad);

    /** The ad was dismissed. */
    void e(a_2 ad);
}
