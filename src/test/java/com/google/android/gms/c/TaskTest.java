/*
 * Fixes the completion rules of r: one result or one exception, delivered to success, failure and
 * completion listeners only through the executor each was registered with. The executor here only
 * queues runnables in onExecutor, so a test can check that nothing was told before runExecutor
 * drains the queue. told records what each listener received, in the order the queued runnables
 * ran.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {
    private final List<Runnable> onExecutor = new ArrayList<>();
    /**
     * execute only appends the runnable, so no listener code runs until runExecutor.
     */
    private final Executor executor = onExecutor::add;
    private final List<Object> told = new ArrayList<>();

    private void listen(r<String> task) {
        task.a(executor, new c<String>() {
            @Override
            public void a(String result) {
                told.add("success " + result);
            }
        });
        task.a(executor, new b() {
            @Override
            public void a(Exception exception) {
                told.add(exception);
            }
        });
        task.a(executor, new a<String>() {
            @Override
            public void a(e<String> done) {
                told.add("complete");
            }
        });
    }

    private void runExecutor() {
        for (Runnable runnable : onExecutor) {
            runnable.run();
        }
        // Cleared only after every queued runnable has run, so a later drain runs nothing twice.
        onExecutor.clear();
    }

    @Test
    public void aResultReachesSuccessAndCompleteListenersOnTheirExecutorsOnce() {
        r<String> task = new r<>();
        listen(task);
        assertTrue(onExecutor.isEmpty());

        task.a("photo");
        assertTrue("listeners run on their executors, not in place", told.isEmpty());
        runExecutor();
        assertEquals(List.of("success photo", "complete"), told);
        // As asserted here, a() is true once the task has finished either way, b() only after a
        // success, and c() returns the stored result.
        assertTrue(task.a());
        assertTrue(task.b());
        assertEquals("photo", task.c());

        // Completing twice: a(result) throws IllegalStateException, while b with a result or an
        // exception returns false and the first result stays.
        assertThrows(IllegalStateException.class, () -> task.a("again"));
        assertFalse(task.b("again"));
        assertFalse(task.b(new Exception()));
        assertEquals("photo", task.c());

        // A listener added after completion is told at once, through its executor.
        told.clear();
        listen(task);
        runExecutor();
        assertEquals(List.of("success photo", "complete"), told);
    }

    @Test
    public void anExceptionReachesFailureAndCompleteListenersAndIsThrownOnRead() {
        r<String> task = new r<>();
        assertThrows(IllegalStateException.class, task::c);
        // A null exception is refused with NullPointerException and leaves the task pending, which
        // is why b(failure) still returns true below.
        assertThrows(NullPointerException.class, () -> task.a((Exception) null));
        listen(task);

        Exception failure = new Exception("no network");
        assertTrue(task.b(failure));
        runExecutor();
        assertEquals(List.of(failure, "complete"), told);
        assertTrue(task.a());
        assertFalse(task.b());
        assertSame(failure, task.d());
        // Reading the result of a failed task throws d, carrying the exact exception passed in as
        // its cause.
        assertSame(failure, assertThrows(d.class, task::c).getCause());
        assertThrows(IllegalStateException.class, () -> task.a(new Exception()));
    }
}
