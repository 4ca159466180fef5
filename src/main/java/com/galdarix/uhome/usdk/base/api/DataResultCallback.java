/*
 * Routes each result form to onSuccess or onError; only RET_USDK_OK counts as success, and both
 * hooks default to doing nothing.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * A ResultCallback that splits the result into a value (onSuccess) or an error (onError).
 */
public abstract class DataResultCallback<T> extends ResultCallback<T> {

    @Override
    public void onResult(T value) {
        onSuccess(value);
    }

    @Override
    public void onResult(CallResult<T> result) {
        // A null result is reported as ERR_INTERNAL; a result with no error set gives null here
        // and so goes to onError(null).
        ErrorConst errorConst = result == null ? ErrorConst.ERR_INTERNAL : result.getErrorConst();
        if (errorConst == ErrorConst.RET_USDK_OK) {
            onSuccess(result.getData());
        } else {
            onError(errorConst);
        }
    }

    @Override
    public void onResult(ErrorConst errorConst) {
        if (errorConst == ErrorConst.RET_USDK_OK) {
            onSuccess(null);
        } else {
            onError(errorConst);
        }
    }

    public void onSuccess(T value) {
    }

    public void onError(ErrorConst errorConst) {
    }
}
