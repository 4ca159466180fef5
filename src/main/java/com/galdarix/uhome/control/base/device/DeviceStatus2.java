/*
 * Lists the five connection states of a device and converts names, indexes and online flags into
 * them, falling back to STATUS_UNCONNECT on bad input.
 */
package com.galdarix.uhome.control.base.device;

public enum  DeviceStatus2 {

    /**<p>设备未连接。</p>*/
    STATUS_UNCONNECT("未连接"),
    /**<p>设备已离线。</p>*/
    STATUS_OFFLINE("离线"),
    /**<p>设备连接中。</p>*/
    STATUS_CONNECTING("连接中"),
    /**<p>设备已连接。</p>*/
    STATUS_CONNECTED("连接成功"),
    /**<p>设备已准备就绪。</p>*/
    STATUS_READY("就绪");

    private final String info;

    DeviceStatus2(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    protected static  boolean isUnconnected(DeviceStatus2 status) {
        boolean isUnconnected = false;
        // The status must be non-null, since a switch on null throws NullPointerException; only
        // STATUS_UNCONNECT gives true.
        switch (status) {
            case STATUS_UNCONNECT:
                isUnconnected = true;
                break;
        }
        return isUnconnected;
    }

    public  static DeviceStatus2 parse(String value) {
        DeviceStatus2 deviceStatus;
        try {
            // valueOf needs the exact constant name, such as "STATUS_READY"; null or any unknown
            // name yields STATUS_UNCONNECT.
            deviceStatus = DeviceStatus2.valueOf(value);
        } catch (Exception e) {
            deviceStatus = DeviceStatus2.STATUS_UNCONNECT;
        }
        return deviceStatus;
    }

    public  static DeviceStatus2 fromOnline(boolean online) {
        // An online device maps to STATUS_UNCONNECT, not to a connected state, and an offline one
        // to STATUS_OFFLINE.
        return online ? STATUS_UNCONNECT : STATUS_OFFLINE;
    }

    public  static DeviceStatus2 fromIndex(int index) {
        DeviceStatus2 deviceStatus;
        try {
            // Indexes follow declaration order, from 0 for STATUS_UNCONNECT to 4 for STATUS_READY;
            // a negative index or one of 5 and above falls back to STATUS_UNCONNECT.
            deviceStatus = values()[index];
        } catch (Exception e) {
            deviceStatus = DeviceStatus2.STATUS_UNCONNECT;
        }
        return deviceStatus;
    }

}
