/*
 * Callback that hands a successful response to onSuccess as the raw string and otherwise passes
 * the error to onFailed.
 */
package com.galdarix.user.center.openapi.handler;

import com.galdarix.user.center.model.BaseError;

public abstract class UserInfoCallHandler implements BaseCallHandler {
    @Override
    public void complete(Boolean success, Object responseData, BaseError error) {
        if (success) {
            // responseData must be a String or null, or the cast throws.
            onSuccess((String)responseData);
        } else {
            onFailed(error);
        }
    }

    public abstract void onSuccess(String userInfo);

    public abstract void onFailed(BaseError error);
}
