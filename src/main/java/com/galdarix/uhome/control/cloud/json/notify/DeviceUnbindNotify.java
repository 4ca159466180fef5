/*
 * Push reporting an unbind, with the same devId and token fields as the bind push but no typeId.
 * DeviceUnbindNotifyHandler acts on it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.DeviceUnbindNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 设备解绑推送。
 */
public class DeviceUnbindNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "token")
    private String token;

    public String getDevId() {
        return devId;
    }

    public String getToken() {
        return token;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new DeviceUnbindNotifyHandler();
    }
}
