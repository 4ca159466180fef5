package com.galdarix.uhome.config.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply of nopassword_rx_ack_req.
 */
public class NoPasswordRxAckResp extends BasicResp {

    @JsonField(name = "scm")
    private int scm;

    public int getScm() {
        return scm;
    }

    public void setScm(int scm) {
        this.scm = scm;
    }

    @Override
    public String toString() {
        return "NoPasswordRxAckResp{" + "scm=" + scm + ", " + "sn=" + getSn() + '}';
    }
}
