/*
 * Abstract callback that turns a generic completion into onSuccess with an AccessToken, or
 * onFailed with the error.
 */
package com.galdarix.user.center.openapi.handler;

import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.BaseError;

public abstract class ClientTokenCallHandler implements BaseCallHandler {

    @Override
    public void complete(Boolean success, Object responseData, BaseError error) {
        // Success with null data still goes to onFailed, carrying whatever error was passed in.
        if (success && responseData != null) {
            onSuccess((AccessToken) responseData);
        } else {
            onFailed(error);
        }
    }

    public abstract void onSuccess(AccessToken token);

    public abstract void onFailed(BaseError error);
}
