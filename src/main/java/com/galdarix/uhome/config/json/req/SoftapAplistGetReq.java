/*
 * Request for the soft-AP access point list; its JSON is the request's own serialized form nested
 * under one fixed key.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * 获取aplist请求
 *
 */
public class SoftapAplistGetReq extends BasicReq {

    @Override
    public String buildJson() {
        JsonObject2 jsonObject = new JsonObject2();
        // Nests the serialized request under this protocol's key, then returns the combined
        // string.
        jsonObject.put("softap_aplist_get_req", JsonUtils.toJson(this));
        return jsonObject.toJsonString();
    }

    @Override
    public String toString() {
        return "SoftapAplistGetReq{" +
                "sn=" + getSn() +
                '}';
    }
}
