package com.galdarix.ubot.openapi.callback;

import com.galdarix.ubot.openapi.protocol.BaseResponse;

/**
 * API结果回调。
 *
 * @param <T> 回调结果bean。
 */
public interface UpCloudResponseCallback<T extends BaseResponse> {

    /**
     * 正常接口，可能包含错误码。
     *
     * @param t bean。
     */
    void onSuccess(T t);

    /**
     * 异常接口，错误原因请看异常栈。
     *
     * @param t 异常信息。
     */
    void onFailure(Throwable t);
}
