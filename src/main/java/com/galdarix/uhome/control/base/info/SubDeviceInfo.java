/*
 * Holds a device id and an optional list of sub-devices, and the order of calls decides what the
 * list does. setDeviceId drops the list to null, resetSubDevices creates an empty one, and
 * addSubDevice stores devices only after that reset. getSubDevices returns a copy, so callers
 * cannot change the stored list.
 */
package com.galdarix.uhome.control.base.info;

import com.galdarix.uhome.control.base.device.AbsControlDevice;

import java.util.ArrayList;

/**
 * 子设备信息。
 */
public class SubDeviceInfo {

    /**
     * 设备id。
     */
    private int deviceId;

    /**
     * 子设备列表。
     */
    private ArrayList<AbsControlDevice> subDevices;

    /**
     * 设置设备id，并清空子设备列表。
     *
     * @param id - 设备id
     */
    public void setDeviceId(int id) {
        deviceId = id;
        subDevices = null;
    }

    /**
     * 获取设备id。
     *
     * @return 设备id
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 重置子设备列表。
     */
    public void resetSubDevices() {
        subDevices = new ArrayList<>();
    }

    /**
     * 获取子设备列表。
     *
     * @return 子设备列表
     */
    public ArrayList<AbsControlDevice> getSubDevices() {
        // Null is passed through unchanged, so "never reset" can be told apart from "reset but
        // empty".
        return subDevices == null ? null : new ArrayList<>(subDevices);
    }

    /**
     * 添加子设备。
     *
     * @param subDevice - 子设备
     */
    public void addSubDevice(AbsControlDevice subDevice) {
        // Until resetSubDevices has run, a device passed here is discarded without error.
        if (subDevices != null) {
            subDevices.add(subDevice);
        }
    }

    /**
     * 获取字符串。
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return "SubDeviceInfo{" +
                deviceId +
                '}';
    }
}
