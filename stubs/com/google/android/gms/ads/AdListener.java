/* Stand-in for the Play services ad listener. */
package com.google.android.gms.ads;

/**
 * Callbacks of an ad.
 */
public abstract class AdListener {
}
