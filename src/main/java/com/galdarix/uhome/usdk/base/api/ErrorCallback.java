/*
 * Every entry point ends in onError, which receives RET_USDK_OK on success as well, so
 * implementations must check for it before treating the call as failed.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Result of a call as an ErrorConst; the ResultCallback form that carries no value.
 * Implementations override the one method they need: onCallback and onComplete hand on to
 * onResult, and onResult to onError.
 */
public abstract class ErrorCallback extends ResultCallback<Object> {

    public void onCallback(ErrorConst errorConst) {
        onResult(errorConst);
    }

    public void onComplete(ErrorConst errorConst) {
        onResult(errorConst);
    }

    @Override
    public void onResult(ErrorConst errorConst) {
        onError(errorConst);
    }

    public void onError(ErrorConst errorConst) {
    }
}
