/* Stand-in for the Play services video controller type of an ad. */
package com.google.android.gms.internal;

/**
 * Controls the video of an ad.
 */
public class apc {
}
