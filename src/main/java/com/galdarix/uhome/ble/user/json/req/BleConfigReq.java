/*
 * Holds the parameters of one BLE Wi-Fi configuration request and checks some of them in its
 * setters. buildJson serializes the whole object nested under "ble_config_req".
 * BleUserSender.sendRequest reads the values back through the getters to make the native
 * startConfig call. A setter that rejects its input throws IllegalArgumentException, and
 * BleConfigService.startConfig reports that as an invalid-parameter result.
 */
package com.galdarix.uhome.ble.user.json.req;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtil;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class BleConfigReq extends BasicReq {

    @JsonField(name = "bleDevId")
    private String bleDevId;
    @JsonField(name = "ssid")
    private String ssid;
    @JsonField(name = "bssid")
    private String bssid;
    @JsonField(name = "password")
    private String password;
    @JsonField(name = "token")
    private String token;
    @JsonField(name = "traceId")
    private String traceId;

    public BleConfigReq() {
    }

    @Override
    public String buildJson() {
        JsonObject2 json = new JsonObject2();
        // Nesting gives a body shaped like {"ble_config_req": <fields of this object>}.
        json.put("ble_config_req", JsonUtil.toJson(this));
        return json.toJsonString();
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {

        // Null is rejected instead of being stored. Any other value is upper-cased, so "ab12"
        // becomes "AB12".
        if (bleDevId == null) {

            throw new IllegalArgumentException("BleConfigReq bleDevId is null");
        }

        this.bleDevId = bleDevId.toUpperCase();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {

        // Null or "" throws, and so does an SSID longer than 32 characters; a 32-character SSID is
        // accepted. The limit counts chars, not encoded bytes.
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("ssid should not be null");
        } else if (ssid.length() > 32) {
            throw new IllegalArgumentException("ssid length Illegal : " + ssid);
        }

        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {

        // Null is stored as "", so an open network needs no password. Only a length above 64
        // throws: 64 characters pass and 65 fail.
        if (password == null) {
            password = "";
        } else {
            if (password.length() > 64) {
                throw new IllegalArgumentException("password length Illegal : " + password);
            }
        }

        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    /**
     * Bssid, token and traceId are not checked. BleUserSender.startConfig turns a null in any of
     * them into "".
     */
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Token and traceId are also left out of the string.
     */
    @Override
    public String toString() {

        // 密码不输出明文，避免写入日志
        return "BleConfigReq{" +
                "bleDevId=" + bleDevId +
                ", ssid=" + ssid +
                ", bssid=" + bssid +
                ", password=" + (password == null ? null : "******") +
                "}";
    }
}
