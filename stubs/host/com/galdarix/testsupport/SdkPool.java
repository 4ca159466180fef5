package com.galdarix.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.library.common.task.AsyncTask2;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test support: each test's application starts the device SDK on AsyncTask2's pool. A test that
 * ends before that start's answer reaches the main looper leaves the start waiting out its 7 s,
 * with the next tests' starts queued behind it. Before a step that needs a free pool, this runs
 * the main looper (so the queued starts get their answers) until nothing is queued or running,
 * at most 30 s.
 */
public final class SdkPool {

    private SdkPool() {
    }

    public static void awaitIdle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask2.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
