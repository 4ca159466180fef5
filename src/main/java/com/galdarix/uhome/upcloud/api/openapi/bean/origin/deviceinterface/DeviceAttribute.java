/*
 * Holds a device's brand and model as two plain strings, and the constructor takes them in that
 * order.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

/**
 * 设备attributes模型:包括品牌和型号
 * 
 *
 */
public class DeviceAttribute {

    // 设备品牌
    public String brand;
    // 设备型号
    public String model;

    public DeviceAttribute() {
    }

    public DeviceAttribute(String brand, String model) {
        this.brand = brand;
        this.model = model;
    }
}
