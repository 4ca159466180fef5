/*
 * Passes the token from an invalid-token notification to dispatchInvalidToken, which calls
 * onInvalidToken on each notifier, then logs the token.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.InvalidTokenNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class InvalidTokenNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        // The cast throws ClassCastException if a notification of another type reaches this
        // handler.
        InvalidTokenNotify invalidTokenNotify = (InvalidTokenNotify) basicNotify;

        CloudNotifyDispatcher.getInstance().dispatchInvalidToken(invalidTokenNotify.getToken());

        uSDKLogger.d("notify invalid token msg %s", invalidTokenNotify.getToken());
    }
}
