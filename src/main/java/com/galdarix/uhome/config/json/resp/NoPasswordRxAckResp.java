/*
 * Holds the decoded acknowledgement to nopassword_rx_ack_req; it carries only the scm string, and
 * toString also prints getSn() from BasicResp.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply of nopassword_rx_ack_req.
 */
public class NoPasswordRxAckResp extends BasicResp {

    /**
     * Stays null until the JSON library or setScm assigns it.
     */
    @JsonField(name = "scm")
    private String scm;

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    @Override
    public String toString() {
        return "NoPasswordRxAckResp{" + "scm=" + scm + ", " + "sn=" + getSn() + '}';
    }
}
