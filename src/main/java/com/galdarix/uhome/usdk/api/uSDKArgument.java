/*
 * A name and value pair for a device operation, stored through ControlArgument's constructor.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.ControlArgument;

/**
 * 设备操作的参数(名称,值)
 */
public class uSDKArgument extends ControlArgument {

    public uSDKArgument(String name, String value) {
        super(name, value);
    }
}
