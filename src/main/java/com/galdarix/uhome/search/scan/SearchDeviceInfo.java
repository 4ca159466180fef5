/*
 * Mutable value holder for a device found during search. It combines BLE identity, Wi-Fi MAC,
 * cloud devId, main and minor type, a self-bound flag and an integer configuration mark. All
 * fields start as null, 0 or false and are set through setters or copyFrom. copyFrom is the one
 * place where state is merged rather than replaced.
 */
package com.galdarix.uhome.search.scan;

import com.galdarix.uhome.usdk.base.api.DeviceType;

/**
 *  SDK内部发现的设备信息模型类.
 */
public class SearchDeviceInfo {
    /**
     * 配置设备ble devId, 低功耗蓝牙配网时的身份识别标识
     */
    private String bleDevId;

    /**
     * 配置设备BLE name
     */
    private String bleName;

    /**
     * 配置设备wifi mac
     */
    private String wifiMac;

    /**
     * 发现设备的devId
     */
    private String devId;

    /**
     * 设备主设备类型
     */
    private DeviceType typeMain;

    /**
     * 设备子设备类型
     */
    private int typeMinor;

    /**
     * 设备是否为自绑定设备
     */
    private boolean selfBound;

    /**
     * 设备配置标记
     */
    private int configType;

    /**
     * Leaves every field at its default; callers fill it through the setters or copyFrom.
     */
    public SearchDeviceInfo() {

    }

    /**
     * 获取配置设备ble devId, 低功耗蓝牙配网时的身份识别标识.
     *
     * @return 配置设备ble devId, 低功耗蓝牙配网时的身份识别标识.
     */
    public String getBleDevId() {
        return bleDevId;
    }

    /**
     * 设置配置设备ble devId, 低功耗蓝牙配网时的身份识别标识.
     *
     * @param bleDevId 配置设备ble devId, 低功耗蓝牙配网时的身份识别标识.
     */
    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    /**
     * 获取配置设备BLE name.
     *
     * @return 配置设备BLE name.
     */
    public String getBleName() {
        return bleName;
    }

    /**
     * 设置配置设备BLE name.
     *
     * @param bleName 配置设备BLE name.
     */
    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    /**
     * 获取配置设备wifi mac.
     *
     * @return 配置设备wifi mac.
     */
    public String getWifiMac() {
        return wifiMac;
    }

    /**
     * 设置配置设备wifi mac.
     *
     * @param wifiMac 配置设备wifi mac.
     */
    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * 获取发现设备的devId
     *
     * @return 发现设备的devId
     */
    public String getDevId() {
        return devId;
    }

    /**
     * 设置发现设备的devId
     *
     * @param devId 发现设备的devId
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * 获取设备配置标记
     *
     * @return 设备配置标记
     */
    public int getConfigType() {
        return configType;
    }

    /**
     * 设置设备配置标记.
     *
     * @param mConfigType 设备配置标记.
     */
    public void setConfigType(int mConfigType) {
        // Replaces the mark outright. Only copyFrom keeps bits from the earlier value.
        configType = mConfigType;
    }

    public DeviceType getTypeMain() {
        return typeMain;
    }

    public void setTypeMain(DeviceType typeMain) {
        this.typeMain = typeMain;
    }

    public int getTypeMinor() {
        return typeMinor;
    }

    public void setTypeMinor(int typeMinor) {
        this.typeMinor = typeMinor;
    }

    public boolean isSelfBound() {
        return selfBound;
    }

    public void setSelfBound(boolean selfBound) {
        this.selfBound = selfBound;
    }

    @Override
    public String toString() {
        // The printed labels use m-prefixed names and the class name ConfigurableDeviceInfo, which
        // differ from the names used here.
        return "ConfigurableDeviceInfo{"
                + "mBleDevId=" + bleDevId
                + ", mBleName=" + bleName
                + ", mWifiMac=" + wifiMac
                + ", mDevId=" + devId
                + ", mTypeMain=" + typeMain
                + ", mTypeMinor=" + typeMinor
                + ", isSelfBound=" + selfBound
                + ", mConfigType=" + configType
                + '}';
    }

    /**
     * 从另一设备信息拷贝各项, 配置标记按位合并
     */
    public void copyFrom(SearchDeviceInfo device) {
        // A null device throws NullPointerException on this first read. Fields are copied even
        // when the source holds null, so a null name overwrites a known one.
        setBleDevId(device.getBleDevId());
        setBleName(device.getBleName());
        setWifiMac(device.getWifiMac());
        setDevId(device.getDevId());
        setTypeMain(device.getTypeMain());
        setTypeMinor(device.getTypeMinor());
        setSelfBound(device.isSelfBound());
        // Bits accumulate: with this mark 0b01 and the source 0b10, the result is 0b11, and
        // copyFrom never clears a bit once it is set.
        setConfigType(device.getConfigType() | this.getConfigType());
    }

}
