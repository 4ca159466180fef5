/*
 * Push reporting a bind, with device ID, token and typeId strings exposed only through getters.
 * DeviceBindNotifyHandler acts on it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.DeviceBindNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 设备绑定推送。
 */
public class DeviceBindNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    /**
     * This token arrives with the push and is separate from the tokens GatewayManager generates.
     */
    @JsonField(name = "token")
    private String token;

    @JsonField(name = "typeId")
    private String typeId;

    public String getDevId() {
        return devId;
    }

    public String getToken() {
        return token;
    }

    public String getTypeId() {
        return typeId;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new DeviceBindNotifyHandler();
    }
}
