/*
 * Hands out UsdkExecutor's handler, so work posted here and work posted to UsdkExecutor share one
 * thread and run in one order.
 */
package com.galdarix.uhome.usdk.base.handler;

import android.os.Handler;

import com.galdarix.uhome.usdk.base.dispatch.UsdkExecutor;

/**
 * The SDK's worker handler: the same thread as UsdkExecutor.
 */
public class WorkHandlerManager {

    private static final WorkHandlerManager INSTANCE = new WorkHandlerManager();

    public static WorkHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return UsdkExecutor.getInstance().getHandler();
    }
}
