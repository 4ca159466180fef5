/*
 * Reply to an attribute read, with JSON keys bound to fields through @JsonField. Callers get the
 * read value and the code, span and boardSpan details through plain getters, and nothing here is
 * validated or derived.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 读设备属性应答。
 */
public class DeviceAttrReadResp extends BasicResp {

    @JsonField(name = "value")
    private String value;

    @JsonField(name = "code")
    private String code;

    @JsonField(name = "span")
    private String span;

    /**
     * boardSpan is an int while span is a String, so boardSpan stays 0 when never set and span
     * stays null.
     */
    @JsonField(name = "boardSpan")
    private int boardSpan;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
