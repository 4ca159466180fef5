/*
 * Request that asks a device to switch the gateway it connects to. The caller sets the address,
 * port, gateway, gateway port and security fields through the setters. buildJson then nests the
 * object's annotated fields under one request key.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 设置设备所连网关（域名和端口）的请求。
 */
public class DeviceSetGatewayReq extends BasicDeviceReq {

    /**
     * The host and port pair and the gateway and gatewayport pair are separate fields. Nothing in
     * this class checks them or keeps them in step.
     */
    @JsonField(name = "ip4hostaddress")
    private String ip4hostaddress;

    @JsonField(name = "port")
    private int port;

    @JsonField(name = "gateway")
    private String gateway;

    @JsonField(name = "gatewayport")
    private int gatewayport;

    /**
     * security and both port fields are ints, so each stays 0 if its setter is never called.
     */
    @JsonField(name = "security")
    private int security;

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

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getGatewayport() {
        return gatewayport;
    }

    public void setGatewayport(int gatewayport) {
        this.gatewayport = gatewayport;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    @Override
    public String buildJson() {
        // JsonUtils.toJson(this) builds the inner object, which becomes the only value of the
        // outer object, giving {"device_set_gateway_req": {...}}.
        JsonObject2 jo = new JsonObject2();
        jo.put("device_set_gateway_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
