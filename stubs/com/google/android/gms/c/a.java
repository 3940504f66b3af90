/* Stand-in for the Play services task completion listener. */
package com.google.android.gms.c;

/**
 * Told when a task completes.
 */
public interface a<TResult> {
    void a(e<TResult> task);
}
