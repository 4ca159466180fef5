/*
 * Lazily creates one shared holder and two static executors: a two-thread scheduler for repeating
 * tasks and a single-thread executor that runs queued tasks one at a time in submission order.
 * Call getInstance first, because it is what creates the executors that the task methods use.
 */
package com.galdarix.ubot.xiongmaicamera.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 单例模式的线程池
 *
 */
public class BaseThreadPool {

    private static BaseThreadPool instance = null;

    private static int length = 2;// 默认线程池中保持的线程个数（定长线程池）

    private static ScheduledExecutorService fixedThreadPool;// 定长线程池

    private static ExecutorService singleThreadExecutor;// 单一任务线程池；保证同一时刻只有一个任务被执行

    private BaseThreadPool() {

    }


    public static BaseThreadPool getInstance() {
        if (instance == null) {
            instance = new BaseThreadPool();
        }

        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newScheduledThreadPool(length);
        }
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return instance;
    }

    /**
     * Runs task every period seconds, starting after initialDelay seconds; the scheduler rejects a
     * period of zero or less with IllegalArgumentException.
     */
    public void doTask(Runnable task, long initialDelay, long period) {
        fixedThreadPool.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.SECONDS);
    }

    public void doTaskBySinglePool(Thread thread) {
        doTaskBySinglePool(thread, 5);
    }

    public void doTaskBySinglePool(Thread thread, int priority) {
        // setPriority rejects values outside 1 to 10, so out-of-range input such as 0 or 11 falls
        // back to 5 instead.
        if (priority > 10 || priority < 1) {
            priority = 5;
        }
        thread.setPriority(priority);
        singleThreadExecutor.execute(thread);
    }
}
