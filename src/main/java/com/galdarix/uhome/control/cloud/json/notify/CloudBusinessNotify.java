/*
 * Push carrying a single info string. It has no setter, so the class only reads it back, and
 * getNotifyHandler picks CloudBusinessNotifyHandler to act on the message.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.CloudBusinessNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 云端业务消息推送。
 */
public class CloudBusinessNotify extends BasicNotify {

    @JsonField(name = "info")
    private String info;

    public String getInfo() {
        return info;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler object is created on every call rather than cached.
        return new CloudBusinessNotifyHandler();
    }
}
