/*
 * Maps five connection states onto DeviceStatus2 constants and builds a state from a name, a
 * boolean or an index, falling back to STATUS_UNCONNECT when the input matches nothing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.DeviceStatus2;

/**
 * Enumeration of device status
 * 设备状态：未连接，离线，连接中，连接成功，准备就绪
 *
 */
public enum uSDKDeviceStatusConst {

    /** 未连接 */
    STATUS_UNCONNECT(DeviceStatus2.STATUS_UNCONNECT),

    /** 离线 */
    STATUS_OFFLINE(DeviceStatus2.STATUS_OFFLINE),
    /** 正在连接 */
    STATUS_CONNECTING(DeviceStatus2.STATUS_CONNECTING),
    /** 连接成功 */
    STATUS_CONNECTED(DeviceStatus2.STATUS_CONNECTED),
    /** 准备就绪 */
    STATUS_READY(DeviceStatus2.STATUS_READY);

    // ======================================================================

    private DeviceStatus2 statusConst;

    private uSDKDeviceStatusConst(DeviceStatus2 statusConst) {
        this.statusConst = statusConst;
    }

    /**
     * 返回uSDK常量字符串
     */
    public String getValue() {
        return statusConst.getInfo();
    }

    public static uSDKDeviceStatusConst getInstance(String content) {
        uSDKDeviceStatusConst ret = null;
        try {
            // Needs the exact constant name, such as "STATUS_READY"; an unknown name or null
            // throws, and the catch turns it into STATUS_UNCONNECT.
            ret = valueOf(content);
        } catch (Exception ex) {
            ret = STATUS_UNCONNECT;
        }
        return ret;
    }

    protected boolean isOnline() {
        // Every state except STATUS_OFFLINE counts as online, including STATUS_UNCONNECT.
        return this != STATUS_OFFLINE;
    }

    /**
     * Returns the state matching the online flag
     */
    public static uSDKDeviceStatusConst getInstance(boolean _online) {
        // True gives STATUS_UNCONNECT, not STATUS_CONNECTED.
        return _online ? STATUS_UNCONNECT : STATUS_OFFLINE;
    }

    public static uSDKDeviceStatusConst getInstance(int v) {
        uSDKDeviceStatusConst ret;
        try {
            // Index follows declaration order, 0 is STATUS_UNCONNECT and 4 is STATUS_READY; 5 or
            // -1 throws and falls back.
            ret = values()[v];
        } catch (Exception ex) {
            ret = STATUS_UNCONNECT;
        }
        return ret;
    }
}
