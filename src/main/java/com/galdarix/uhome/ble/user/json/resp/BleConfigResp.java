/*
 * Registered under ble_config_resp and paired with BleConfigReq; it adds the sub error and uplusId
 * to the fields of BasicResp.
 */
package com.galdarix.uhome.ble.user.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply of ble_config_req: errNo, the sub error and the configured device's uplusId.
 */
public class BleConfigResp extends BasicResp {

    @JsonField(name = "error")
    private int error;

    @JsonField(name = "uplusId")
    private String uplusId;

    public int getError() {
        return error;
    }

    public String getUplusId() {
        return uplusId;
    }

    /**
     * Includes the base fields through super.toString.
     */
    @Override
    public String toString() {
        return "BleConfigResp{" + super.toString() + ", error=" + error + ", uplusId=" + uplusId + '}';
    }
}
