/*
 * Supplies logging-only defaults for the two IBindCallback notifications, so subclasses need only
 * handle success and failure; each default logs the text of a new RuntimeException.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * BindCallbackAdapter
 * <p>
 * {@link IBindCallback} 的默认实现，未覆盖的回调只打印日志。
 */

public abstract class BindCallbackAdapter<R> implements IBindCallback<R> {

    @Override
    public void switchNetworkNotify() {
        uSDKLogger.d(new RuntimeException("not switchNetworkNotify").toString());
    }

    @Override
    public void notifyProgress(BindProgress bindProgress, String devId, String uplusId) {
        uSDKLogger.d(new RuntimeException("not notifyProgress").toString());
    }
}
