/*
 * Pairs a device id with its uplusId. Both are set only by the constructor and read through
 * getters, and SmartDeviceManager keys entries by the id.
 */
package com.galdarix.uhome.smart.device;

/**
 * 手机本身作为设备（本体设备）时的设备信息。
 */
public class SmartDevice {
    private String devId;
    private String uplusId;

    public SmartDevice(String devId, String uplusId) {
        this.devId = devId;
        this.uplusId = uplusId;
    }

    public String getDevId() {
        return devId;
    }

    public String getUplusId() {
        return uplusId;
    }
}
