/*
 * Holds a device type as four separate codes: category, sub-category, a type-specific code and an
 * identifier string. The constructor takes them in that order and stores each one unchanged.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

/**
 * 设备类型模型:包括类别编码、子类别编码
 * 
 *
 */
public class DeviceType {
    // 设备类别编码
    public String type;
    // 细分编码
    public String subType;
    // 类型专有编码
    public String specialCode;
    // 设别类别识别码
    public String typeIdentifier;

    public DeviceType() {
    }

    public DeviceType(String type, String subType, String specialCode, String typeIdentifier) {
        this.type = type;
        this.subType = subType;
        this.specialCode = specialCode;
        this.typeIdentifier = typeIdentifier;
    }
}
