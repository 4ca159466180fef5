package com.galdarix.uhome.usdk.base.api;

/**
 * Gets a value. onReceiveValue hands on to onSuccess.
 */
public abstract class ValueCallback<T> implements ICallback<T> {

    public void onReceiveValue(T value) {
        onSuccess(value);
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailure(uSDKError error) {
    }
}
