/*
 * Tests two task helpers. MainThreadQueue takes runnables from any thread and runs them on the
 * main looper in order. LinearActuator blocks its caller until a result is set or a timeout
 * passes. Background work runs on single-thread executors, and each future is waited on for at
 * most five seconds so a hang fails the test instead of stalling the run.
 */
package com.galdarix.library.common.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void mainThreadQueueRunsInOrderOnMain() throws Exception {
        final List<String> ran = new ArrayList<>();
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    final String name = "r" + i;
                    // Each runnable is enqueued from a worker thread and records its name and
                    // whether it ran on the main looper.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            ran.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
                        }
                    });
                }
            }
        }).get(5, TimeUnit.SECONDS);

        // Robolectric's main looper runs only when idled, so the test idles it repeatedly until
        // all three runnables have run or five seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (ran.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[r0@main, r1@main, r2@main]", ran.toString());
    }

    @Test
    public void linearActuatorGivesResultOrDefaultAtTimeout() throws Exception {
        // Waits for the shared SDK pool to go idle before anything here is timed.
        com.galdarix.testsupport.SdkPool.awaitIdle();
        String fast = Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            @Override
            public String call() {
                final LinearActuator<String> actuator = new LinearActuator<>();
                return actuator.runWithTimeoutMillis(new Runnable() {
                    @Override
                    public void run() {
                        // The result is set within the timeout, so the call returns "done" rather
                        // than the default.
                        actuator.setResult("done");
                    }
                }, "late", 3000);
            }
        }).get(5, TimeUnit.SECONDS);
        String slow = Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            @Override
            public String call() {
                // Nothing sets a result, so after 300 ms the call returns the default "late".
                return new LinearActuator<String>().runWithTimeoutMillis(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, "late", 300);
            }
        }).get(5, TimeUnit.SECONDS);

        assertEquals("done", fast);
        assertEquals("late", slow);
    }
}
