/*
 * Builds the cloud device-list query; buildJson wraps the serialized fields under
 * cloud_get_device_list_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 查询云端设备列表的请求。
 */
public class CloudGetDeviceListReq extends BasicDeviceReq {

    /**
     * Sent as given; apart from the int default 0, no limit or default is applied.
     */
    @JsonField(name = "queryNum")
    private int queryNum;

    public int getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("cloud_get_device_list_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
