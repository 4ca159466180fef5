/*
 * Reply to a device operation, holding plain bean properties bound by @JsonField keys. Besides
 * reason, code, span and boardSpan, which match the attribute replies, it keeps addr, port,
 * channelId and password so a caller can reach a resource channel. Every getter returns the stored
 * field unchanged, and nothing is derived or checked.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 设备操作应答；资源订阅时带回通道地址、端口、ID和密码。
 */
public class DeviceOperResp extends BasicResp {

    /**
     * reason is an int whose values are not decoded in this class. It stays 0 when never set.
     */
    @JsonField(name = "reason")
    private int reason;

    /**
     * Address and port are kept as separate fields, so a caller joins them itself when connecting.
     */
    @JsonField(name = "addr")
    private String addr;

    @JsonField(name = "port")
    private int port;

    @JsonField(name = "channelId")
    private String channelId;

    /**
     * The password is a plain String field that the getter returns unchanged.
     */
    @JsonField(name = "password")
    private String password;

    @JsonField(name = "code")
    private String code;

    @JsonField(name = "span")
    private String span;

    /**
     * Like the other replies, boardSpan is an int next to a String span.
     */
    @JsonField(name = "boardSpan")
    private int boardSpan;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
