/* Stand-in for the Play services task failure listener. */
package com.google.android.gms.c;

/**
 * Told when a task fails.
 */
public interface b {
    void a(Exception exception);
}
