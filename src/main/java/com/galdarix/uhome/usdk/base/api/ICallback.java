/*
 * Two-outcome callback whose failures arrive as the public uSDKError rather than an ErrorConst.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Result of an asynchronous call: a value or an error.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailure(uSDKError error);
}
