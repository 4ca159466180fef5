/*
 * Pairs a device type id with its category code; Device refers to it through its typeInfo field.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

/**
 * 设备类型信息
 *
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

}
