/*
 * Attribute-read request that adds a from field to the base read request and wraps its JSON under
 * noumenon_device_attr_read_req, the request paired with NoumenonDeviceAttrReadResp in
 * ProtocolRegistrar. NoumenonControlService.newAttrReadReq creates it with from set to 3.
 */
package com.galdarix.uhome.control.noumenon.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;

/**
 * Noumenon device attribute read request data structure.
 * <p>
 */
public class NoumenonDeviceAttrReadReq extends DeviceAttrReadReq  {
    @JsonField(name= "from")
    private int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();

        // JsonUtils.toJson output, including from, becomes the value of a single-key object.
        jo.put("noumenon_device_attr_read_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    @Override
    public String toString() {
        return "NoumenonDeviceAttrReadReq{" +
                super.toString() +
                ", from=" + from +
                '}';
    }
}
