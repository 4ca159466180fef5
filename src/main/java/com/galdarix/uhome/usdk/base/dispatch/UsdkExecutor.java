/*
 * Holds one started background HandlerThread for the process, so every task posted to its handler
 * runs in turn, one at a time, on that thread.
 */
package com.galdarix.uhome.usdk.base.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread for SDK tasks that must not run on the main thread.
 */
public class UsdkExecutor {

    private static final UsdkExecutor INSTANCE = new UsdkExecutor();

    private final Handler handler;

    private UsdkExecutor() {
        HandlerThread thread = new HandlerThread("UsdkExecutor");
        // start() must come before getLooper(), which waits until the thread's looper is ready.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static UsdkExecutor getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
