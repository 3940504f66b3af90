/* Stand-in for the Play services task listener queue. */
package com.google.android.gms.c;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Listeners waiting for a task; each runs once.
 */
final class p<TResult> {
    private final Queue<q<TResult>> queue = new ArrayDeque<>();

    /**
     * Enqueues a listener.
     */
    public final void a(q<TResult> entry) {
        synchronized (queue) {
            queue.add(entry);
        }
    }

    /**
     * Runs and removes every queued listener on the task.
     */
    public final void a(e<TResult> task) {
        while (true) {
            q<TResult> entry;
            synchronized (queue) {
                entry = queue.poll();
            }
            if (entry == null) {
                return;
            }
            entry.a(task);
        }
    }
}
