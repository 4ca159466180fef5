/*
 * Push reporting an int event for a long handle, both read-only. ResourceEventNotifyHandler acts
 * on it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.ResourceEventNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 资源通道事件推送。
 */
public class ResourceEventNotify extends BasicNotify {

    @JsonField(name = "handle")
    private long handle;

    /**
     * The event values are not interpreted in this class.
     */
    @JsonField(name = "event")
    private int event;

    public long getHandle() {
        return handle;
    }

    public int getEvent() {
        return event;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new ResourceEventNotifyHandler();
    }
}
