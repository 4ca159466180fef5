/*
 * Groups a device's SmartLinkVersion details with its protocol version string, and neither field
 * is checked.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

public class DeviceVersion {

    // 工联信息
    public SmartLinkVersion smartlink;
    // 协议版本
    public String eProtocolVer;

    public DeviceVersion() {
    }

    public DeviceVersion(SmartLinkVersion smartlink, String eProtocolVer) {
        this.smartlink = smartlink;
        this.eProtocolVer = eProtocolVer;
    }
}
