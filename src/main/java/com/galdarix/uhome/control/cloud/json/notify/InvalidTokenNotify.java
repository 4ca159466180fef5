/*
 * Push naming one token as invalid, read through getToken. InvalidTokenNotifyHandler acts on it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.InvalidTokenNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 用户令牌失效推送。
 */
public class InvalidTokenNotify extends BasicNotify {

    @JsonField(name = "token")
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new InvalidTokenNotifyHandler();
    }
}
