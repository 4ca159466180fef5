/*
 * Operation request that adds len and from fields to the base operation request and wraps its JSON
 * under noumenon_device_oper_req, the request paired with NoumenonDeviceOperResp in
 * ProtocolRegistrar. NoumenonControlService.newDeviceOperReq sets only from, to 3.
 */
package com.galdarix.uhome.control.noumenon.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;

/**
 * Noumenon device operation request data structure.
 * <p>
 */
public class NoumenonDeviceOperReq extends DeviceOperReq {
    @JsonField(name= "len")
    private int len;

    @JsonField(name= "from")
    private int from;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        // The serialised object, both added fields included, is the value of a single-key object.
        jo.put("noumenon_device_oper_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    @Override
    public String toString() {
        return "NoumenonDeviceOperReq{" +
                    super.toString() +
                ", len=" + len +
                ", from=" + from +
                '}';
    }
}
