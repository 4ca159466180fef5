package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.PublicApi;

/**
 * 提供绑定进程中的回调接口。
 */
@PublicApi
public interface ISoftApResultCallback<R> extends IBindResultCallback<R> {

    /**
     * 切换Wi-Fi连接通知回调接口。
     */
    void switchNetworkNotify();

}
