/*
 * Coordinates are kept as strings in public fields, so no number parsing or range check happens
 * here.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

/**
 * 设备地址location模型：经纬度信息
 */
public class DeviceLocation {
    // 设备位置的经度值
    public String longitude;
    // 设备位置的纬度值
    public String latitude;

    public DeviceLocation() {
    }

    public DeviceLocation(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
