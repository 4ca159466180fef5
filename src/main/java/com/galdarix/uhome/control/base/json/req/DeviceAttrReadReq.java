/*
 * Builds the request that reads a named device attribute. Along with the inherited devId, timeout
 * and traceId, it carries wifiMac, bleDevId and a list of sub-device integers. buildJson wraps the
 * serialized fields under device_attr_read_req, and ControlBaseProtocol pairs this class with
 * DeviceAttrReadResp.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import java.util.ArrayList;

/**
 * 读设备属性请求。
 */
public class DeviceAttrReadReq extends BasicDeviceReq {

    @JsonField(name = "wifiMac")
    private String wifiMac;

    @JsonField(name = "bleDevId")
    private String bleDevId;

    @JsonField(name = "name")
    private String name;

    /**
     * The setter stores the caller's list and the getter returns it, so edits made after
     * setSubdeviceList change what buildJson sends.
     */
    @JsonField(name = "subdeviceList")
    private ArrayList<Integer> subdeviceList;

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Integer> getSubdeviceList() {
        return subdeviceList;
    }

    public void setSubdeviceList(ArrayList<Integer> subdeviceList) {
        this.subdeviceList = subdeviceList;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        // The key name must match the one the receiver expects; the reply comes back under
        // device_attr_read_resp.
        jo.put("device_attr_read_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
