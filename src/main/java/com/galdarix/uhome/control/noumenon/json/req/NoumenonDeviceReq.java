/*
 * Connect and disconnect request: NoumenonControlService sets type to 0 for connect or 1 for
 * disconnect, and from to 3. The JSON is wrapped under noumenon_device_req, and ProtocolRegistrar
 * pairs this class with NoumenonDeviceResp.
 */
package com.galdarix.uhome.control.noumenon.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

/**
 * Noumenon device subscribe/unsubscribe request data structure.
 */
public class NoumenonDeviceReq extends BasicDeviceReq {
    @JsonField(name= "type")
    private int type;

    @JsonField(name= "from")
    private int from;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
        // The serialised object, with type and from, is the value of a single-key object.
        jo.put("noumenon_device_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    @Override
    public String toString() {
        return "NoumenonDeviceReq{" +
                    super.toString() +
                ", type=" + type +
                ", from=" + from +
                '}';
    }
}
