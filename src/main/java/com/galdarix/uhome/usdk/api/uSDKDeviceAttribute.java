/*
 * Wraps a device attribute by copying its name and value into a new DeviceAttribute3.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.DeviceAttribute3;

/**
 * wrapper of DeviceAttribute
 *
 */
public class uSDKDeviceAttribute extends DeviceAttribute3 {
    /**
     * Copies the name and value at construction time, so later changes to the source don't show
     * here; a null source throws NullPointerException.
     */
    public uSDKDeviceAttribute(DeviceAttribute3 _propertyName) {
        this(_propertyName.getName(), _propertyName.getValue());
    }

    public uSDKDeviceAttribute(String _propertyName, String _propertyVal) {
        super(_propertyName, _propertyVal);
    }

}
