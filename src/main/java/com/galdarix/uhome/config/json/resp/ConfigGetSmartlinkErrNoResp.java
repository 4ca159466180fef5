/*
 * Holds the decoded reply that carries the SmartLink error number, and toString adds getSn() from
 * BasicResp for logging.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply of config_get_smartlink_errno_req.
 */
public class ConfigGetSmartlinkErrNoResp extends BasicResp {

    /**
     * Starts at the int default 0 until the JSON library or the setter assigns it.
     */
    @JsonField(name = "smartlinkErrNo")
    private int smartlinkErrNo;

    public int getSmartlinkErrNo() {
        return smartlinkErrNo;
    }

    public void setSmartlinkErrNo(int smartlinkErrNo) {
        this.smartlinkErrNo = smartlinkErrNo;
    }

    @Override
    public String toString() {
        return "ConfigGetSmartlinkErrNoResp{" + "smartlinkErrNo=" + smartlinkErrNo + ", " + "sn=" + getSn() + '}';
    }
}
