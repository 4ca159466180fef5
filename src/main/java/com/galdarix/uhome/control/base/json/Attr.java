/*
 * Holds one attribute name and value from a DeviceAttrNotify's attrs list; it has no setters, so
 * only JSON decoding fills it.
 */
package com.galdarix.uhome.control.base.json;

import com.galdarix.library.json.annotation.JsonField;

/**
 * 推送中的一条设备属性。
 */
public class Attr {

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
