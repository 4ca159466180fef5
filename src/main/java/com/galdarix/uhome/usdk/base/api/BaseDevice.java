/*
 * Device id plus uplusId, whose setter re-derives the main and middle type through
 * DeviceTypeUtils.parse on every call, so the three fields never disagree.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.util.DeviceTypeUtils;

/**
 * Base of the control devices: the device id and the uplusId (typeId), with the main and middle
 * type that the uplusId encodes.
 */
public abstract class BaseDevice {

    private String devId;

    private String uplusId;

    /**
     * UNKNOWN, and middle type 0, until setUplusId is first called.
     */
    private DeviceType deviceType = DeviceType.UNKNOWN;

    private int middleType;

    protected BaseDevice(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Returns the same value as getDevId.
     */
    public String getDeviceId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
        DeviceTypeUtils.DeviceTypeInfo info = DeviceTypeUtils.parse(uplusId);
        this.deviceType = info.deviceType;
        this.middleType = info.middleType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getMiddleType() {
        return middleType;
    }
}
