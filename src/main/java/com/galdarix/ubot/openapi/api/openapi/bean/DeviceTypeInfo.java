/*
 * Pair of device type id and category code, with both public fields and accessors. The no-argument
 * constructor lets an instance be created empty and filled in later.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

/**
 * 设备类型信息
 */
public class DeviceTypeInfo {
    // 设备类型id
    public String typeId;
    // 设备类别编码
    public String deviceType;

    public DeviceTypeInfo() {
    }

    public DeviceTypeInfo(String typeId, String deviceType) {
        this.typeId = typeId;
        this.deviceType = deviceType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
