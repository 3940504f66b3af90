/* Stand-in for the Audience Network ad type: the interstitial and the banner are ads. */
package com.facebook.ads;

/**
 * An ad, as handed to the ad listener's callbacks.
 */
public interface a_2 {
}
