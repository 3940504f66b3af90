/* Stand-in for the Play services queued success listener. */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Tells a success listener, on its executor, the result of a successful task.
 */
final class m<TResult> implements q<TResult> {
    private final Executor executor;
    private final c<? super TResult> listener;

    public m(Executor executor, c<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void a(final e<TResult> task) {
        if (task.b()) {
            executor.execute(() -> listener.a(task.c()));
        }
    }
}
