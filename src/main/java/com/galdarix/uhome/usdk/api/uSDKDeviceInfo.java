/*
 * Basic device record holding an id, a uplusId, an optional software type and an online flag. The
 * three-argument constructor leaves softwareType null, and the four-argument one delegates to it
 * before setting softwareType. Only subclasses can change deviceId or uplusId, through the
 * protected setters. online and softwareType never change after construction.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/**
 * 设备基本信息: 设备id,uplusId(typeId),是否在线,软件类型
 */
public class uSDKDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String uplusId;
    private String softwareType;
    private boolean online;

    /**
     * Leaves every field unset, so a subclass using this constructor must fill them through the
     * protected setters.
     */
    protected uSDKDeviceInfo() {
    }

    public uSDKDeviceInfo(String deviceId, String uplusId, boolean online) {
        this.deviceId = deviceId;
        this.uplusId = uplusId;
        this.online = online;
    }

    public uSDKDeviceInfo(String deviceId, String uplusId, String softwareType, boolean online) {
        this(deviceId, uplusId, online);
        this.softwareType = softwareType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    protected void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUplusId() {
        return uplusId;
    }

    protected void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        // softwareType is left out of this string.
        return "uSDKDeviceInfo{deviceId='" + deviceId + "', uplusId='" + uplusId + "', online=" + online + "}";
    }
}
