/*
 * Holds a typed operation result alongside a uSDKError. Both start null and are set separately, so
 * nothing ties them together; a null error only means none was set.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public class OperationResult<RESULT> {

    //The error info point to error detail description and answer for operation.
    private uSDKError error;
    private RESULT value;

    public void setError(uSDKError error) {
        this.error = error;
    }

    public uSDKError getError() {
        return error;
    }

    public RESULT getResult() {
        return value;
    }

    public void setResult(RESULT value) {
        this.value = value;
    }
}
