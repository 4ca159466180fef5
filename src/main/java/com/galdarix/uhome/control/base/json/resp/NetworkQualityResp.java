/*
 * Reply to a network quality query: five int fields bound by @JsonField, each left at 0 when never
 * set. Values are stored as received, with no units or scaling applied here.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 设备网络质量应答：信号强度，本地/远程往返时延和丢包率。
 */
public class NetworkQualityResp extends BasicResp {

    @JsonField(name = "strength")
    private int strength;

    /**
     * The l-prefixed pair (lrtt, lplr) and the r-prefixed pair (rrtt, rplr) follow the same layout
     * of round-trip time, then loss rate.
     */
    @JsonField(name = "lrtt")
    private int lrtt;

    @JsonField(name = "lplr")
    private int lplr;

    @JsonField(name = "rrtt")
    private int rrtt;

    @JsonField(name = "rplr")
    private int rplr;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getLrtt() {
        return lrtt;
    }

    public void setLrtt(int lrtt) {
        this.lrtt = lrtt;
    }

    public int getLplr() {
        return lplr;
    }

    public void setLplr(int lplr) {
        this.lplr = lplr;
    }

    public int getRrtt() {
        return rrtt;
    }

    public void setRrtt(int rrtt) {
        this.rrtt = rrtt;
    }

    public int getRplr() {
        return rplr;
    }

    public void setRplr(int rplr) {
        this.rplr = rplr;
    }
}
