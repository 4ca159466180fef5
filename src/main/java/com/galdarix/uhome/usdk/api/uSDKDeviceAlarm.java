/*
 * Copies the name and value of a DeviceAlarm into this subclass; a null alarm throws
 * NullPointerException.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.DeviceAlarm;

/**
 * wrapper of DeviceAlarm
 */
public class uSDKDeviceAlarm extends DeviceAlarm {

    public uSDKDeviceAlarm(DeviceAlarm alarm) {
        super(alarm.getName(), alarm.getValue());
    }
}
