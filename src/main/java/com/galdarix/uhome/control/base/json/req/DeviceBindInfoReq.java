/*
 * Builds the query for a device's bind info string. It carries a host address, port, token, an int
 * security value and a protocol type string, plus the inherited devId, timeout and traceId.
 * buildJson wraps the serialized fields under device_bind_info_req, and ControlBaseProtocol pairs
 * this class with DeviceBindInfoResp.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 设备绑定信息（绑定串）查询请求。
 */
public class DeviceBindInfoReq extends BasicDeviceReq {

    /**
     * The host and port are sent as given, with no validation in this class.
     */
    @JsonField(name = "ip4hostaddress")
    private String ip4hostaddress;

    @JsonField(name = "port")
    private int port;

    @JsonField(name = "token")
    private String token;

    /**
     * An int passed through unchanged; this class defines no values for it.
     */
    @JsonField(name = "security")
    private int security;

    @JsonField(name = "devProtocolType")
    private String devProtocolType;

    public String getIp4hostaddress() {
        return ip4hostaddress;
    }

    public void setIp4hostaddress(String ip4hostaddress) {
        this.ip4hostaddress = ip4hostaddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getDevProtocolType() {
        return devProtocolType;
    }

    public void setDevProtocolType(String devProtocolType) {
        this.devProtocolType = devProtocolType;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        // The serialized fields go under device_bind_info_req; its reply is keyed
        // device_bind_info_resp.
        jo.put("device_bind_info_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
