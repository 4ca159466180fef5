/*
 * Holds a decoded connection-state push: the device ID, the module, a state name string and an
 * error number, each read from the JSON key in its annotation. getNotifyHandler hands the push to
 * StateNotifyHandler.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.notify.StateNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 设备连接状态推送，state 为 DeviceStatus2 的常量名。
 */
public class DeviceStateNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "module")
    private String module;

    /**
     * Kept as the raw string; nothing in this class converts it or rejects unknown names.
     */
    @JsonField(name = "state")
    private String state;

    /**
     * Stays at the int default 0 unless the push sets it.
     */
    @JsonField(name = "errNo")
    private int errNo;

    public String getDevId() {
        return devId;
    }

    public String getModule() {
        return module;
    }

    public String getState() {
        return state;
    }

    public int getErrNo() {
        return errNo;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new StateNotifyHandler();
    }
}
