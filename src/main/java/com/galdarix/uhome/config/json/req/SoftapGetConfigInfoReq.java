/*
 * Builds the JSON request that asks a soft-AP device for its configuration info. buildJson
 * serializes the annotated fields and wraps them under one root key, and toString also shows
 * getSn() from BasicReq.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Asks the soft-AP device for its devId, uplusId and AP list.
 */
public class SoftapGetConfigInfoReq extends BasicReq {

    @JsonField(name = "traceId")
    private String traceId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        // The serialized request becomes the value of the single key softap_get_config_info_req,
        // so the wire form is a one-key object.
        jo.put("softap_get_config_info_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    @Override
    public String toString() {
        return "SoftapGetConfigInfoReq{" + "traceId=" + traceId + ", " + "sn=" + getSn() + '}';
    }
}
