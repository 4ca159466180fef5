/*
 * Holds one name-value argument of a device operation, serialized under the name and value keys.
 * Both fields can be set only through the constructor.
 */
package com.galdarix.uhome.control.base.json;

import com.galdarix.library.json.annotation.JsonField;

/**
 * 设备操作请求中的一个参数。
 */
public class OperArgs {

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

    public OperArgs() {
    }

    public OperArgs(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
