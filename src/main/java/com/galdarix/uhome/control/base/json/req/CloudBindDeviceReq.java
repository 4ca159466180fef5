/*
 * Builds the cloud bind request: uplusId and token plus the inherited device fields, wrapped by
 * buildJson under cloud_bind_device_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 经云端绑定设备的请求。
 */
public class CloudBindDeviceReq extends BasicDeviceReq {

    @JsonField(name = "uplusId")
    private String uplusId;

    @JsonField(name = "token")
    private String token;

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String buildJson() {
        JsonObject2 jo = new JsonObject2();
        // Wrapping produces a one-key object whose value is the serialized request, in the same
        // shape as the other requests here.
        jo.put("cloud_bind_device_req", JsonUtils.toJson(this));
        return jo.toJsonString();
    }
}
