/*
 * Same dispatch as the client-token handler, for login results: successful non-null data is cast
 * to AccessToken, and anything else reaches onFailed.
 */
package com.galdarix.user.center.openapi.handler;

import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.BaseError;

public abstract class LoginCallHandler implements BaseCallHandler {

    @Override
    public void complete(Boolean success, Object responseData, BaseError error) {
        // A null responseData counts as a failure even when success is true.
        if (success && responseData != null) {
            onSuccess((AccessToken) responseData);
        } else {
            onFailed(error);
        }
    }

    public abstract void onSuccess(AccessToken token);

    public abstract void onFailed(BaseError error);
}
