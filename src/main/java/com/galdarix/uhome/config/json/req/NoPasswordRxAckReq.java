/*
 * Request naming the device (devId, typeId) whose ack is awaited, together with a timeout; the
 * annotations give the JSON keys.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Waits for the ack of a device configured without password.
 */
public class NoPasswordRxAckReq extends BasicReq {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "typeId")
    private String typeId;

    /**
     * Sent as given, or 0 if never set.
     */
    @JsonField(name = "timeout")
    private int timeout;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Puts the annotated fields under the nopassword_rx_ack_req root; through the pairing in
     * ConfigProtocol, the reply is parsed as NoPasswordRxAckResp.
     */
    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("nopassword_rx_ack_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    /**
     * Lists every field together with the sn.
     */
    @Override
    public String toString() {
        return "NoPasswordRxAckReq{" + "devId=" + devId + ", " + "typeId=" + typeId + ", " + "timeout=" + timeout + ", " + "sn=" + getSn() + '}';
    }
}
