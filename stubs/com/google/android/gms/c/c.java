/* Stand-in for the Play services task success listener. */
package com.google.android.gms.c;

/**
 * Told when a task succeeds.
 */
public interface c<TResult> {
    void a(TResult result);
}
