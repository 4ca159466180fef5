/*
 * Push carrying resource data for a handle and a resource name. The fields are read-only, and
 * ResourceDataNotifyHandler acts on it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.ResourceDataNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 资源数据推送，data 为 Base64。
 */
public class ResourceDataNotify extends BasicNotify {

    @JsonField(name = "handle")
    private long handle;

    @JsonField(name = "resName")
    private String resName;

    @JsonField(name = "data")
    private String data;

    public long getHandle() {
        return handle;
    }

    public String getResName() {
        return resName;
    }

    /**
     * Returns the string exactly as received, still encoded. Decoding is left to the caller.
     */
    public String getData() {
        return data;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new ResourceDataNotifyHandler();
    }
}
