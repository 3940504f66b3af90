/* Stand-in for the Play services runtime execution exception. */
package com.google.android.gms.c;

/**
 * Wraps the exception of a failed task when its result is asked for.
 */
public class d extends RuntimeException {

    public d(Throwable cause) {
        super(cause);
    }
}
