package com.galdarix.uhome.search.scan;

/**
 * 设备扫描相关抽象方法
 */
@Deprecated
public interface DeviceListener {
    /**
     * 发现设备的回调
     *
     * @param deviceScan 发现的模组设备
     */
    public void onDeviceFound(ScanDevice deviceScan);

    /**
     * 设备丢失的回调
     *
     * @param deviceScan 丢失的模组设备
     */
    public void onDeviceLost(ScanDevice deviceScan);
}
