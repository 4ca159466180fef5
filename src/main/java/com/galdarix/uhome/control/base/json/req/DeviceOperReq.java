/*
 * Builds a device operation request: an op name with a list of OperArgs, plus wifiMac, bleDevId
 * and the inherited device fields. Unlike the other requests, buildJson rewrites the args entry
 * after the generic serialization, then wraps the body under device_oper_req. ControlBaseProtocol
 * pairs this class with DeviceOperResp.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.json.OperArgs;
import java.util.ArrayList;

/**
 * 设备操作请求，args 为操作参数。
 */
public class DeviceOperReq extends BasicDeviceReq {

    @JsonField(name = "wifiMac")
    private String wifiMac;

    @JsonField(name = "bleDevId")
    private String bleDevId;

    @JsonField(name = "op")
    private String op;

    @JsonField(name = "args")
    private ArrayList<OperArgs> args;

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

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public ArrayList<OperArgs> getArgs() {
        return args;
    }

    public void setArgs(ArrayList<OperArgs> args) {
        this.args = args;
    }

    @Override
    public String buildJson() {
        JsonObject2 body = JsonUtils.toJson(this);
        // put replaces whatever toJson wrote for args with a JsonArray built from the list; when
        // args is null, the body keeps toJson's output for that key.
        if (args != null) {
            body.put("args", new JsonArray(args));
        }
        JsonObject2 jo = new JsonObject2();
        // The body is wrapped only after args is replaced, so the sent JSON carries the JsonArray
        // form.
        jo.put("device_oper_req", body);
        return jo.toJsonString();
    }
}
