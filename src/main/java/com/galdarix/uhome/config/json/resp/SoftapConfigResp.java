/*
 * Holds the decoded reply to softap_config_req and exposes the device's soft-AP config mode as a
 * plain int read from the softapConfigMode key.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply of softap_config_req.
 */
public class SoftapConfigResp extends BasicResp {

    /**
     * Passed through unchecked; no range or named constants are applied here.
     */
    @JsonField(name = "softapConfigMode")
    private int softapConfigMode;

    public int getSoftapConfigMode() {
        return softapConfigMode;
    }

    public void setSoftapConfigMode(int softapConfigMode) {
        this.softapConfigMode = softapConfigMode;
    }

    @Override
    public String toString() {
        return "SoftapConfigResp{" + "softapConfigMode=" + softapConfigMode + ", " + "sn=" + getSn() + '}';
    }
}
