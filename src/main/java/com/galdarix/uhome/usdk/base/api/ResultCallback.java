package com.galdarix.uhome.usdk.base.api;

/**
 * Gets a CallResult. onCallback hands on to onResult.
 */
public abstract class ResultCallback<T> {

    public void onCallback(CallResult<T> result) {
        onResult(result);
    }

    public void onResult(CallResult<T> result) {
    }
}
