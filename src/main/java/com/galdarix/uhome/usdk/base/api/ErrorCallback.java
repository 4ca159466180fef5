package com.galdarix.uhome.usdk.base.api;

/**
 * Result of a call as an ErrorConst. Implementations override the one method they need;
 * onCallback and onComplete hand on to onResult, and onResult to onError.
 */
public abstract class ErrorCallback {

    public void onCallback(ErrorConst errorConst) {
        onResult(errorConst);
    }

    public void onComplete(ErrorConst errorConst) {
        onResult(errorConst);
    }

    public void onResult(ErrorConst errorConst) {
        onError(errorConst);
    }

    public void onError(ErrorConst errorConst) {
    }
}
