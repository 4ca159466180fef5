/*
 * Reply to an attribute write, bound by @JsonField. It has the same code, span and boardSpan
 * fields as the read reply, but an int reason takes the place of the string value.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 写设备属性应答。
 */
public class DeviceAttrWriteResp extends BasicResp {

    /**
     * reason is stored as received and not interpreted here. It stays 0 if never set.
     */
    @JsonField(name = "reason")
    private int reason;

    @JsonField(name = "code")
    private String code;

    @JsonField(name = "span")
    private String span;

    @JsonField(name = "boardSpan")
    private int boardSpan;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpan() {
        return span;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public int getBoardSpan() {
        return boardSpan;
    }

    public void setBoardSpan(int boardSpan) {
        this.boardSpan = boardSpan;
    }
}
