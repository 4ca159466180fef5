/*
 * Callback that parses a successful JSON response into HaierStandardUserInfo and reports failures
 * through onFailed.
 */
package com.galdarix.user.center.openapi.handler;

import com.google.gson.Gson;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.HaierStandardUserInfo;

public abstract class UUserInfoCallHandler implements BaseCallHandler {
    @Override
    public void complete(Boolean success, Object responseData, BaseError error) {
        if (success) {
            // There is no null check here; Gson returns null for a null string, so onSuccess may
            // receive null.
            onSuccess(new Gson().fromJson((String)responseData, HaierStandardUserInfo.class));
        } else {
            onFailed(error);
        }
    }

    public abstract void onSuccess(HaierStandardUserInfo uUserInfo);

    public abstract void onFailed(BaseError error);
}
