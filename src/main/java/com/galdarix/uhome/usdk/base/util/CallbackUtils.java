/*
 * Delivers success, failure and plain error results to callbacks by wrapping each call in a
 * Runnable enqueued on MainThreadQueue, so the callback runs from that queue rather than inside
 * the helper. Each helper logs a warning tagged with the caller's file, method and line when the
 * callback or the payload is null. A null callback means nothing is enqueued, while a null result
 * or error is still delivered as is. callerLocation builds that tag from a fresh stack trace.
 */
package com.galdarix.uhome.usdk.base.util;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

public class CallbackUtils {
    
    public static <T> void successCallback(final ICallback<T> callback, final T result) {
        
        if (callback == null) {
            uSDKLogger.w("CallbackUtils.successCallback%s with null callback", callerLocation());
        } else {
            if (result == null) {
                uSDKLogger.w("CallbackUtils.successCallback%s with null result", callerLocation());
            }
            
            // startDrain is called before every enqueue, so each delivery also asks the queue to
            // start draining.
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    callback.onSuccess(result);
                }

            });
        }
        
    }
    
    /**
     * Takes a raw ICallback so the failure path can serve callbacks of any result type.
     */
    public static void failureCallback(final ICallback callback, final uSDKError error) {
        
        if (callback == null) { 
            uSDKLogger.w("CallbackUtils.failureCallback%s with null callback", callerLocation());
        } else {
            if (error == null) {
                uSDKLogger.w("CallbackUtils.failureCallback%s with null error", callerLocation());
            }
            
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    callback.onFailure(error);
                }

            });
        }
        
    }
    
    public static void simpleCallback(final ErrorCallback callback, final ErrorConst error) {
        
        if (callback == null) { 
            uSDKLogger.w("CallbackUtils.simpleCallback%s with null callback", callerLocation());
        } else {
            if (error == null) {
                uSDKLogger.w("CallbackUtils.simpleCallback%s with null error", callerLocation());
            }
            
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    // The ErrorConst itself is passed, not a uSDKError, and may be null.
                    callback.onCallback(error);
                }

            });
        }
        
    }
    
    private static String callerLocation() {
        
        Throwable throwable = new Throwable();
        StackTraceElement[] stacks = throwable.getStackTrace();

        // Index 0 is callerLocation, 1 is the helper that called it, and 2 is the code that called
        // the helper, which is the site worth logging.
        if (stacks != null && stacks.length >= 3) {
            return String.format("[%s-%s-%s]"
                                 ,stacks[2].getFileName()
                                 ,stacks[2].getMethodName()
                                 ,stacks[2].getLineNumber());
        } else {
            // With a short stack the tag is empty, so the warning reads e.g.
            // "CallbackUtils.successCallback with null callback".
            return "";
        }
    }
    
}
