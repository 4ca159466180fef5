/*
 * Push with a state name and an int error number, both exposed only through getters. Handling goes
 * to CloudStateNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.CloudStateNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 云连接状态推送，state 为 ConnectState 的常量名。
 */
public class CloudStateNotify extends BasicNotify {

    @JsonField(name = "state")
    private String state;

    /**
     * errNo is an int, so it stays 0 when never set.
     */
    @JsonField(name = "errNo")
    private int errNo;

    public String getState() {
        return state;
    }

    public int getErrNo() {
        return errNo;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A fresh handler instance is created each time.
        return new CloudStateNotifyHandler();
    }
}
