/* Stand-in for the Play services queued failure listener. */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Tells a failure listener, on its executor, when the task failed.
 */
final class k<TResult> implements q<TResult> {
    private final Executor executor;
    private final b listener;

    public k(Executor executor, b listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void a(final e<TResult> task) {
        if (!task.b()) {
            executor.execute(() -> listener.a(task.d()));
        }
    }
}
