/*
 * Holds what the app tracks for one device: its position, mac, name, connection flag, the device
 * object and its attribute list. The full constructor and the setters store the given references
 * as they are, and toString renders a readable summary with attrToString listing every attribute.
 */
package com.galdarix.ubot.bean;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

/**
 * 描述: 设备的一些信息
 */

public class DeviceInfoBean {

    /**
     * Position of the device.
     */
    private int index;
    private String mac;
    private String name;
    private boolean isConnect;

    /**
     * Kept as a live device reference; toString prints only whether it is set.
     */
    private uSDKDevice sdkDevice; // 设备引用
    private List<uSDKDeviceAttribute> deviceAttributeList;    //设备属性

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public uSDKDevice getSdkDevice() {
        return sdkDevice;
    }

    public void setSdkDevice(uSDKDevice sdkDevice) {
        this.sdkDevice = sdkDevice;
    }

    public List<uSDKDeviceAttribute> getDeviceAttributeList() {
        return deviceAttributeList;
    }

    public void setDeviceAttributeList(List<uSDKDeviceAttribute> deviceAttributeList) {
        this.deviceAttributeList = deviceAttributeList;
    }

    public DeviceInfoBean() {
    }

    /**
     * The attribute list is stored as the given reference, so later changes to that list show up
     * here.
     */
    public DeviceInfoBean(int index, String mac, String name, boolean isConnect, uSDKDevice sdkDevice, List<uSDKDeviceAttribute> deviceAttributeList) {
        this.index = index;
        this.mac = mac;
        this.name = name;
        this.isConnect = isConnect;
        this.sdkDevice = sdkDevice;
        this.deviceAttributeList = deviceAttributeList;
    }

    @Override
    public String toString() {
        // Prints "has" or "null" for sdkDevice instead of the device itself, and appends the
        // attribute dump from attrToString.
        return "DeviceInfoBean{" +
                "index='" + index + "'" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", isConnect=" + isConnect +
                ", sdkDevice=" + (sdkDevice == null ? "null" : "has") +
                ", deviceAttributeList:" + attrToString() +
                '}';
    }

    /**
     * Returns "null" when no list is set; otherwise a size line, then one name=value line per
     * attribute, so two attributes give "\nsize=2\n" followed by two such lines.
     */
    private String attrToString() {
        String s = "";
        if (deviceAttributeList == null) {
            s = "null";
        } else {
            s += "\nsize=" + deviceAttributeList.size() + "\n";
            for (int i = 0; i < deviceAttributeList.size(); i++) {
                s = s + deviceAttributeList.get(i).getName() + "=" + deviceAttributeList.get(i).getValue() + "\n";
            }
        }
        return s;
    }

}
