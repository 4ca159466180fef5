/*
 * Pairs a device ID with its token, read from the deviceId and token keys. The no-arg constructor
 * lets the JSON library create instances, and the two-arg one builds entries by hand.
 */
package com.galdarix.uhome.control.base.json;

import com.galdarix.library.json.annotation.JsonField;

/**
 * 用户下一台设备的设备令牌。
 */
public class DeviceTokenInfo {

    @JsonField(name = "deviceId")
    private String deviceId;

    @JsonField(name = "token")
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DeviceTokenInfo() {
    }

    public DeviceTokenInfo(String deviceId, String token) {
        this.deviceId = deviceId;
        this.token = token;
    }
}
