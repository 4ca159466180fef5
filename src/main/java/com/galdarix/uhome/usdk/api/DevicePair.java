/*
 * Name/value pair type of the API layer. It adds nothing to SmartDevicePair, so any instance can
 * be passed wherever a SmartDevicePair is expected.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.smart.device.SmartDevicePair;

/**
 * 配对对象
 *
 */
public class DevicePair extends SmartDevicePair {
    public DevicePair(String name, String value) {
        super(name, value);
    }

}
