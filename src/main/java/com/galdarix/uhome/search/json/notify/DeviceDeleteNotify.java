/*
 * Carries a device-removal notification parsed from JSON, holding the device id, a numeric reason
 * code and the module name, each filled from its JsonField key. Processing is handed to a
 * DeleteNotifyHandler obtained through the overridden getNotifyHandler.
 */
package com.galdarix.uhome.search.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.search.notify.DeleteNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceDeleteNotify extends BasicNotify {

    @JsonField(name="devId")
    private String devId;

    @JsonField(name="reason")
    private int reason;

    @JsonField(name="module")
    private String module;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * A new handler is created on every call, so no handler state carries over between
     * notifications.
     */
    @Override protected NotifyHandler getNotifyHandler() {
        return new DeleteNotifyHandler();
    }

    @Override public String toString() {
        return "DeviceDeleteNotify{" +
                ", module=" + module +
                ", devId=" + devId  +
                ", reason=" + reason +
                '}';
    }
}
