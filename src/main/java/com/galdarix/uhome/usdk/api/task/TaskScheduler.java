/*
 * Runs SDK background tasks on one daemon thread named uSDK-TaskScheduler, a singleton created
 * lazily through the holder class. Tasks given to post run in submission order, and postDelayed
 * tasks run after their delay, ordered by due time. Exceptions thrown by tasks stay in the
 * discarded futures, so they are not logged and the thread keeps running.
 */
package com.galdarix.uhome.usdk.api.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * SDK内部的后台定时任务,单线程按提交顺序执行
 */
public class TaskScheduler {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "uSDK-TaskScheduler");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static class InstanceHolder {
        private static final TaskScheduler instance = new TaskScheduler();
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.instance;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
