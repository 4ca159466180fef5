/*
 * Push reporting a device with its devId, uplusId and an int online flag. The fields have only
 * getters, and handling goes to DeviceAddNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.DeviceAddNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 云端设备上线/加入推送。
 */
public class DeviceAddNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "uplusId")
    private String uplusId;

    /**
     * online is an int, not a boolean, and its values are not interpreted in this class.
     */
    @JsonField(name = "online")
    private int online;

    public String getDevId() {
        return devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public int getOnline() {
        return online;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new DeviceAddNotifyHandler();
    }
}
