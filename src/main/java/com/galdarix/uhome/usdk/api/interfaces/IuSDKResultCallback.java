/*
 * Generic two-path callback: onSuccess receives a typed result and onFail receives the error
 * constant.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 带结果的回调
 */
public interface IuSDKResultCallback<T> {
    void onSuccess(T result);

    void onFail(uSDKErrorConst error);
}
