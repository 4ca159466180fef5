/*
 * Runs device-change tasks one at a time on a single daemon thread named uSDK-MonitorExecutor.
 * Immediate tasks run in submission order, and delayed ones run once their delay has passed,
 * ordered among the rest by due time. An exception thrown by a task stays in the discarded future,
 * so it is not logged and the thread keeps serving later tasks.
 */
package com.galdarix.uhome.usdk.api.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 设备信息变化的处理线程,单线程,任务依次执行
 */
public class MonitorExecutor {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "uSDK-MonitorExecutor");
            // As a daemon thread, it does not keep the process alive while tasks are still
            // pending.
            thread.setDaemon(true);
            return thread;
        }
    });

    private static class InstanceHolder {
        private static final MonitorExecutor instance = new MonitorExecutor();
    }

    public static MonitorExecutor getInstance() {
        return InstanceHolder.instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
