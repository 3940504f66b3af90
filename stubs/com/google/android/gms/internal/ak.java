/* Stand-in for a Play services internal marker annotation put on its ad classes. */
package com.google.android.gms.internal;

/**
 * Marks a Play services ad class.
 */
public @interface ak {
}
