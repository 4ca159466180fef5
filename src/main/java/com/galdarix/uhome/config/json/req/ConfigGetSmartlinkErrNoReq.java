/*
 * Request with no fields of its own beyond the sn of BasicReq.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Asks for the error number of the last SmartLink run.
 */
public class ConfigGetSmartlinkErrNoReq extends BasicReq {

    /**
     * Wraps the fields that JsonUtils serializes from this object under the root name, giving
     * {"config_get_smartlink_errno_req": {...}}.
     */
    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        jo.put("config_get_smartlink_errno_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }

    @Override
    public String toString() {
        return "ConfigGetSmartlinkErrNoReq{" + "sn=" + getSn() + '}';
    }
}
