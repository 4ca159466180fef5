/*
 * Network quality query with no fields of its own. buildJson nests whatever JsonUtils produces for
 * this object under the single key network_quality_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 设备网络质量查询请求。
 */
public class NetworkQualityReq extends BasicDeviceReq {

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("network_quality_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
