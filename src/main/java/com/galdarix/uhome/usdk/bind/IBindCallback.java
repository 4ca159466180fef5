/*
 * Extends the result callback with two notices: a request to switch network, and each BindProgress
 * step with devId and uplusId.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * 绑定结果回调,并通知绑定进度和需要切换网络
 */
public interface IBindCallback<R> extends ICallback<R> {
    void switchNetworkNotify();

    void notifyProgress(BindProgress bindProgress, String devId, String uplusId);
}
