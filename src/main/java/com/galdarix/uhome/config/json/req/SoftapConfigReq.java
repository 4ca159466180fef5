/*
 * Carries what the app sends to a soft-AP device: the router's ssid, bssid, password and security,
 * the token and uplusId, the country and gateway, and a traceId. The fields are filled by setters
 * and serialized by buildJson under the softap_config_req root. As paired in ConfigProtocol, the
 * reply is parsed as SoftapConfigResp.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Sends the router credentials and gateway to the soft-AP device.
 */
public class SoftapConfigReq extends BasicReq {

    @JsonField(name = "ssid")
    private String ssid;

    @JsonField(name = "password")
    private String password;

    @JsonField(name = "bssid")
    private String bssid;

    /**
     * A number sent as it is; this class does not check it.
     */
    @JsonField(name = "security")
    private int security;

    @JsonField(name = "token")
    private String token;

    @JsonField(name = "uplusId")
    private String uplusId;

    @JsonField(name = "country")
    private String country;

    @JsonField(name = "mainGatewayDomain")
    private String mainGatewayDomain;

    /**
     * Stays 0 when never set; being an int, it is sent as a JSON number, not a string.
     */
    @JsonField(name = "mainGatewayPort")
    private int mainGatewayPort;

    @JsonField(name = "traceId")
    private String traceId;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMainGatewayDomain() {
        return mainGatewayDomain;
    }

    public void setMainGatewayDomain(String mainGatewayDomain) {
        this.mainGatewayDomain = mainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mainGatewayPort;
    }

    public void setMainGatewayPort(int mainGatewayPort) {
        this.mainGatewayPort = mainGatewayPort;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * The JSON holds every annotated field, the password included; masking applies only to
     * toString.
     */
    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("softap_config_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    /**
     * A set password prints as six asterisks whatever its length, and a null one prints as null;
     * every other field, the token included, prints as it is.
     */
    @Override
    public String toString() {
        return "SoftapConfigReq{" + "ssid=" + ssid + ", " + "password=" + (password == null ? null : "******") + ", " + "bssid=" + bssid + ", " + "security=" + security + ", " + "token=" + token + ", " + "uplusId=" + uplusId + ", " + "country=" + country + ", " + "mainGatewayDomain=" + mainGatewayDomain + ", " + "mainGatewayPort=" + mainGatewayPort + ", " + "traceId=" + traceId + ", " + "sn=" + getSn() + '}';
    }
}
