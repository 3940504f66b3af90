/* Stand-in for an entry of the Play services task listener queue. */
package com.google.android.gms.c;

/**
 * A queued listener, run once on the completed task.
 */
interface q<TResult> {
    void a(e<TResult> task);
}
