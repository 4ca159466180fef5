/*
 * Runs a retry loop against a deadline fixed at construction: scheduleNext posts the first onTick
 * at once, the subclass reports each attempt through handleResult, and that either posts
 * onComplete or schedules another onTick after a delay. The loop continues only as long as
 * handleResult is called after each tick. asyncWork chooses where onTick runs: directly on the
 * handler's thread when true, otherwise inside an AsyncTask2 background task. The handler defaults
 * to the main looper's and also receives onComplete. SimpleTimedTask adds shortcuts that feed
 * handleResult a failure or an OK result.
 */
package com.galdarix.uhome.usdk.base.util;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * <p>执行超时或重试 !结果提交给 handler（默认主线程）
 */
public abstract class TimedTask<T> {
    
    private long interval; // try every interval
    private long deadline;

    private boolean asyncWork;
    
    private Handler handler;
    
    /**
     * Both the retry spacing used once less than one interval remains and the threshold below
     * which no further retry is attempted.
     */
    private final static long minDelay = 500;
    
    public TimedTask(Handler handler, boolean asyncWork, long timeout, long interval) {
        // The timeout counts from construction, not from scheduleNext, so time spent before
        // starting is already used up.
        this.deadline = System.currentTimeMillis() + timeout;
        this.interval = interval;
        this.asyncWork = asyncWork;
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler = handler;
        }
    }

    public TimedTask(boolean asyncWork, long timeout, long interval) {
        this(null, asyncWork, timeout, interval);
    }
    
    public TimedTask(long timeout, long interval) {
        this(null, true, timeout, interval);
    }
    
    public void scheduleNext() { // use this to start task
        // The first tick runs with no delay and receives the full time still remaining.
        scheduleDelayed(deadline - System.currentTimeMillis(), 0);
    }
    
    public abstract void onTick(long remainTime); // remainTime = deadline - current();

    public void handleResult(CallResult<T> result) {
        
        // A code of 0 finishes at once; result.getError() must be non-null here.
        if (result.getError().getCode() == 0) { 
            postResult(result);
            return;
        }
        
        long current = System.currentTimeMillis();
        
        long remain = deadline - current;
        
        if (remain < minDelay) {
            postResult(result);
            return;
        } 
        // With timeout 10000 and interval 3000: a failure at remain 4000 waits 3000 and ticks with
        // 1000; at remain 2000 it waits 500 and ticks with 1500; at remain 400 the failure result
        // is posted to onComplete.
        long delay = remain >= interval ? interval : minDelay;
        
        scheduleDelayed(remain, delay);
        
    }
    
    public abstract void onComplete(CallResult<T> result);

    private void postResult(final CallResult<T> result) {
        
        handler.post(new Runnable() {

            @Override
            public void run() {
                onComplete(result);
            }
            
        });
    }
    
    private void scheduleDelayed(final long remainTime, final long delay) {
        
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (asyncWork) {
                    // remainTime - delay is estimated when scheduling, so it ignores any lag in
                    // the handler's queue.
                    onTick(remainTime - delay); 
                } else {
                    new AsyncTask2<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            onTick(remainTime - delay); 
                            return null;
                        }
                        
                    }.execute();
                }
            }
            
        }, delay);
        
    }
    
    public abstract static class SimpleTimedTask<T> extends TimedTask<T> {
        
        public SimpleTimedTask(long timeout, long interval) {
            super(timeout, interval);
        }

        public void failWithTimeout() {
            // The code is non-zero, so this goes through the retry path: if at least minDelay
            // remains another tick is scheduled instead of completing.
            handleResult(new CallResult<T>(new uSDKError(-9527)));
        }
        
        public void completeOk() {
            handleResult(new CallResult<T>(ErrorConst.RET_USDK_OK.toError()));
        }
        
    }
    
    public static long maxDelay() {
        // Used as a timeout, this keeps currentTimeMillis + timeout a minute below Long.MAX_VALUE,
        // so the deadline does not overflow to a negative value.
        return (Long.MAX_VALUE - System.currentTimeMillis() - 60 * 1000); // Max() - 1min
    }
    
    
}
