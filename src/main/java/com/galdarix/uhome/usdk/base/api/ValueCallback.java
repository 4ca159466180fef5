/*
 * Value callback whose onReceiveValue simply passes the value on to onSuccess from
 * DataResultCallback.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Gets a value or an error. onReceiveValue hands on to onSuccess.
 */
public abstract class ValueCallback<T> extends DataResultCallback<T> {

    public void onReceiveValue(T value) {
        onSuccess(value);
    }
}
