/*
 * Carries one name-value pair for control calls. The name is fixed at construction, while setValue
 * can replace the value.
 */
package com.galdarix.uhome.control.base.device;

import java.io.Serializable;

/**
 * 控制参数：名称和值。操作、属性写入等各通道共用这一种参数类型。
 */
public class ControlArgument implements Serializable {

    private String name;
    private String value;

    public ControlArgument(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints as {name=value}; for example, name mode and value on give {mode=on}.
        return "{" + name + "=" + value + "}";
    }
}
