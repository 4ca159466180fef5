/*
 * Funnels every result form down one chain, so a subclass that overrides a form higher up stops
 * the calls below it.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Gets the result of a call in one of three forms: a value, a CallResult, or just its
 * ErrorConst. Implementations override the form they need; onCallback and a value hand on to
 * the CallResult form, and that to the ErrorConst form.
 */
public abstract class ResultCallback<T> {

    public void onCallback(CallResult<T> result) {
        onResult(result);
    }

    public void onResult(T value) {
        // A bare value is taken as success: it is wrapped with RET_USDK_OK before going on.
        CallResult<T> result = new CallResult<T>();
        result.setErrorConst(ErrorConst.RET_USDK_OK);
        result.setData(value);
        onResult(result);
    }

    public void onResult(CallResult<T> result) {
        // A null CallResult is reported as ERR_INTERNAL.
        onResult(result == null ? ErrorConst.ERR_INTERNAL : result.getErrorConst());
    }

    public void onResult(ErrorConst errorConst) {
    }
}
