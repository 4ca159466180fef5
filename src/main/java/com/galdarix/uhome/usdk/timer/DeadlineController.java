/*
 * Runs one daemon Timer whose task waits until the shared deadline, re-arms while the holder has
 * pushed the deadline later, then calls onDeadline at most once. start, cancel and the timer task
 * all lock the controller. The cancelled flag stops pending work and makes the object single-use:
 * after cancel, or after the deadline has fired, start does nothing.
 */
package com.galdarix.uhome.usdk.timer;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 到截止时间(毫秒时间戳)时调用一次onDeadline,cancel后不再调用。截止时间可由持有者改动,到时会重新检查。
 */
public abstract class DeadlineController {

    /**
     * Held by reference, not copied, so the holder's set calls move the deadline; every check
     * reads the current value.
     */
    private final AtomicLong deadline;
    private final boolean runInBackground;
    private Timer timer;
    private boolean cancelled;

    /**
     * @param deadline        截止时间,System.currentTimeMillis()的刻度
     * @param runInBackground 应用在后台时计时是否有效,只记录在日志中
     */
    public DeadlineController(AtomicLong deadline, boolean runInBackground) {
        this.deadline = deadline;
        this.runInBackground = runInBackground;
    }

    public abstract void onDeadline();

    public synchronized void start() {
        // Ignores a second start, which would create a second timer thread, and any start after
        // cancel or after the deadline fired.
        if (timer != null || cancelled) {
            return;
        }
        uSDKLogger.d("deadline timer start, remaining %d ms, background %b", getRemaining(), runInBackground);
        timer = new Timer("uSDK-Deadline", true);
        schedule();
    }

    private synchronized void schedule() {
        if (cancelled || timer == null) {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (DeadlineController.this) {
                    if (cancelled) {
                        return;
                    }
                    // Example: the task was armed for 5000 ms, and the holder moved the deadline
                    // 3000 ms later; 3000 ms remain, so the task re-arms for 3000 instead of
                    // firing.
                    if (getRemaining() > 0) {
                        schedule();
                        return;
                    }
                    // Set under the lock, so a cancel racing with this firing has no effect and
                    // onDeadline cannot run twice.
                    cancelled = true;
                    timer.cancel();
                }
                // Called after the lock is released, so subclass code does not hold the
                // controller's monitor while it runs.
                onDeadline();
            }
        }, Math.max(0, getRemaining()));
    }

    public synchronized void cancel() {
        cancelled = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 距截止时间的毫秒数,已过时为0
     */
    public long getRemaining() {
        return Math.max(0, deadline.get() - System.currentTimeMillis());
    }
}
