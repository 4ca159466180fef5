/*
 * Read-only view of a scanned device that is waiting for configuration, where every getter
 * forwards to the wrapped ScanDevice. The ScanDevice is fixed at construction, and if it is null
 * every getter throws NullPointerException.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.search.scan.ScanDevice;

import java.io.Serializable;

/**
 * 扫描到的待配置设备,包装{@link ScanDevice}
 */
public class ConfigurableDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ScanDevice scanDevice;

    public ConfigurableDevice(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    public String getDevId() {
        return scanDevice.getDevId();
    }

    /**
     * 设备id的后缀,用于提示用户是哪台设备
     */
    public String getDevIdSuffix() {
        return scanDevice.getDevIdSuffix();
    }

    public uSDKDeviceTypeConst getType() {
        // The type is matched by enum constant name, so a ScanDevice type is found only if
        // uSDKDeviceTypeConst has a constant with the same name.
        return uSDKDeviceTypeConst.getInstance(scanDevice.getDeviceType().name());
    }

    public String getSsid() {
        return scanDevice.getSsid();
    }

    @Override
    public String toString() {
        return "ConfigurableDevice{" + scanDevice + "}";
    }
}
