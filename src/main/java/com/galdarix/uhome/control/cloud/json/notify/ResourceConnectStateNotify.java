/*
 * Push reporting a resource channel's connection status. It holds a long handle, a transId string
 * and an int status, all read-only, and ResourceConnectStateNotifyHandler acts on it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.ResourceConnectStateNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 资源通道连接状态推送。
 */
public class ResourceConnectStateNotify extends BasicNotify {

    /**
     * handle is a long, the same type HandleHolder stores.
     */
    @JsonField(name = "handle")
    private long handle;

    @JsonField(name = "transId")
    private String transId;

    @JsonField(name = "status")
    private int status;

    public long getHandle() {
        return handle;
    }

    public String getTransId() {
        return transId;
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new ResourceConnectStateNotifyHandler();
    }
}
