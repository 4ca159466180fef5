/*
 * Holds a call's outcome in two error forms, a uSDKError and an ErrorConst, each derivable from
 * the other, alongside a typed value and a map of named extras.
 */
package com.galdarix.uhome.usdk.base.api;

import java.util.HashMap;

/**
 * Result of an internal call: an error (RET_USDK_OK on success), a value and extras.
 */
public class CallResult<T> {

    private uSDKError error;

    private ErrorConst errorConst;

    private T data;

    private HashMap<String, Object> extras = new HashMap<>();

    public CallResult() {
    }

    public CallResult(uSDKError error) {
        this.error = error;
    }

    public uSDKError getError() {
        // When only an ErrorConst was stored, a fresh uSDKError is built from it on each call.
        if (error == null && errorConst != null) {
            return errorConst.toError();
        }
        return error;
    }

    public void setError(uSDKError error) {
        this.error = error;
    }

    public ErrorConst getErrorConst() {
        // With only a uSDKError stored, its code is mapped back through getErrorConstById; with
        // neither set this returns null.
        if (errorConst == null && error != null) {
            return ErrorConst.getErrorConstById(error.getCode());
        }
        return errorConst;
    }

    public void setErrorConst(ErrorConst errorConst) {
        this.errorConst = errorConst;
        // Setting the constant also replaces the uSDKError, while setError alone leaves any stored
        // constant in place, and getErrorConst keeps returning that constant.
        this.error = errorConst == null ? null : errorConst.toError();
    }

    public int getErrorId() {
        uSDKError e = getError();
        // No error at all reads as 0, the same id as RET_USDK_OK.
        return e == null ? 0 : e.getCode();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getValue() {
        return data;
    }

    public void setValue(T value) {
        this.data = value;
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void setScm(String scm) {
        // Stored under the extras key "scm", readable with getExtra("scm").
        extras.put("scm", scm);
    }

    @Override
    public String toString() {
        return "CallResult{error=" + getError() + ", data=" + data + ", extras=" + extras + '}';
    }
}
