/* Stand-in for the Play services queued completion listener. */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Tells a completion listener, on its executor.
 */
final class i<TResult> implements q<TResult> {
    private final Executor executor;
    private final a<TResult> listener;

    public i(Executor executor, a<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void a(final e<TResult> task) {
        executor.execute(() -> listener.a(task));
    }
}
