/*
 * Request for device alarms cached in the cloud. It adds no fields of its own, so buildJson nests
 * whatever JsonUtils produces for this object under get_cloud_cache_alarm_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 取云端缓存的设备告警的请求。
 */
public class GetCloudCacheAlarmReq extends BasicDeviceReq {

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("get_cloud_cache_alarm_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
