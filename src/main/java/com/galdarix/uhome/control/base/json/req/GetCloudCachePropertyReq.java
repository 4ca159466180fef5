/*
 * Request for device properties cached in the cloud. It adds no fields of its own, so buildJson
 * nests this object's JSON under get_cloud_cache_property_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 取云端缓存的设备属性的请求。
 */
public class GetCloudCachePropertyReq extends BasicDeviceReq {

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("get_cloud_cache_property_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
