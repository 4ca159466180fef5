/*
 * Holds a decoded attribute-change push: the device ID, the module and the list of Attr entries,
 * each filled from the JSON key in its annotation. getNotifyHandler passes the push on to
 * AttrNotifyHandler.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.json.Attr;
import com.galdarix.uhome.control.base.notify.AttrNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import java.util.List;

/**
 * 设备属性变化推送。
 */
public class DeviceAttrNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "module")
    private String module;

    @JsonField(name = "attrs")
    private List<Attr> attrs;

    public String getDevId() {
        return devId;
    }

    public String getModule() {
        return module;
    }

    public List<Attr> getAttrs() {
        return attrs;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Each call returns a new AttrNotifyHandler; this class keeps none between calls.
        return new AttrNotifyHandler();
    }
}
