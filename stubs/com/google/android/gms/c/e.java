/* Stand-in for the Play services task: an operation that completes with a result or an exception. */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * A task and its listeners.
 */
public abstract class e<TResult> {

    /** Adds a listener told on completion, on the executor. */
    public abstract e<TResult> a(Executor executor, a<TResult> listener);

    /** Adds a listener told on failure, on the executor. */
    public abstract e<TResult> a(Executor executor, b listener);

    /** Adds a listener told on success, on the executor. */
    public abstract e<TResult> a(Executor executor, c<? super TResult> listener);

    /** Whether the task is complete. */
    public abstract boolean a();

    /** Whether the task completed with a result. */
    public abstract boolean b();

    /** The result; throws d when the task failed. */
    public abstract TResult c();

    /** The exception the task failed with, or null. */
    public abstract Exception d();
}
