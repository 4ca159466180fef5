/*
 * Serializable name and value pair for one device attribute, as held in AbsControlDevice's
 * attribute map and passed to DeviceListener.onAttributesChanged.
 */
package com.galdarix.uhome.control.base.device;

import android.text.TextUtils;

import java.io.Serializable;

public class DeviceAttribute3  implements Serializable {

    private String name;
    private String value;

    /**
     * This constructor skips both setter checks and leaves both fields null.
     */
    protected DeviceAttribute3() {};

    public DeviceAttribute3(String name, String value) {
        setName(name);
        setValue(value);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A null or empty name throws IllegalArgumentException.
        if(TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("DeviceAttribute name must not be empty!");
        }
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String attrValue) {
        // Null is rejected here, but an empty string is accepted as a value.
        if(attrValue == null) {
            throw new IllegalArgumentException("DeviceAttribute value must not be null!");
        }
        this.value = attrValue;
    }

    @Override
    public String toString() {
        return String.format("%s{attrName=%s,attrValue=%s}", this.getClass().getSimpleName(), name, value);
    }
}
