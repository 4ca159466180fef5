package com.galdarix.uhome.config.json.req;

import com.galdarix.library.a.JsonBuilder;
import com.galdarix.library.a.JsonUtils;
import com.galdarix.uhome.base.json.BasicReq;

/**
 * 获取aplist请求
 *
 */
public class SoftapAplistGetReq extends BasicReq {

    @Override
    public String buildJson() {
        JsonBuilder jsonObject = new JsonBuilder();
        // Wraps this request's serialized fields under the key softap_aplist_get_req.
        jsonObject.put("softap_aplist_get_req", JsonUtils.toJson(this));
        return jsonObject.build();
    }

    @Override
    public String toString() {
        return "SoftapAplistGetReq{" +
                "sn=" + getSn() +
                '}';
    }
}
