package com.google.android.gms.c;

import com.google.android.gms.common.internal.ab;

import java.util.concurrent.Executor;

final class r<TResult> extends e<TResult> {
    private final Object lock = new Object();
    private final p<TResult> listenerQueue = new p<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    private final void checkComplete() {
        ab.a(this.complete, "Task is not yet complete");
    }

    private final void checkNotComplete() {
        ab.a(!this.complete, "Task is already complete");
    }

    // Notifies queued listeners only once the task has completed.
    private final void notifyIfComplete() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listenerQueue.a(this);
    }

    @Override
    public final e<TResult> a(Executor executor, a<TResult> listener) {
        this.listenerQueue.a(new i(executor, listener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final e<TResult> a(Executor executor, b listener) {
        this.listenerQueue.a(new k(executor, listener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final e<TResult> a(Executor executor, c<? super TResult> listener) {
        this.listenerQueue.a(new m(executor, listener));
        notifyIfComplete();
        return this;
    }

    public final void a(Exception exception) {
        ab.a(exception, "Exception must not be null");
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        this.listenerQueue.a(this);
    }

    public final void a(TResult value) {
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.result = value;
        }
        this.listenerQueue.a(this);
    }

    @Override
    public final boolean a() {
        boolean isComplete;
        synchronized (this.lock) {
            isComplete = this.complete;
        }
        return isComplete;
    }

    @Override
    public final boolean b() {
        boolean isSuccessful;
        synchronized (this.lock) {
            isSuccessful = this.complete && this.exception == null;
        }
        return isSuccessful;
    }

    public final boolean b(Exception exception) {
        ab.a(exception, "Exception must not be null");
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.exception = exception;
        }
        this.listenerQueue.a(this);
        return true;
    }

    public final boolean b(TResult value) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = value;
        }
        this.listenerQueue.a(this);
        return true;
    }

    @Override
    public final TResult c() {
        TResult value;
        synchronized (this.lock) {
            checkComplete();
            if (this.exception != null) {
                throw new d(this.exception);
            }
            value = this.result;
        }
        return value;
    }

    @Override
    public final Exception d() {
        Exception exception;
        synchronized (this.lock) {
            exception = this.exception;
        }
        return exception;
    }
}
