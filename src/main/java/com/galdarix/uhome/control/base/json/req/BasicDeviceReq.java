/*
 * Base for device requests. Subclasses inherit the annotated devId, timeout and traceId, and each
 * supplies buildJson with its own root key.
 */
package com.galdarix.uhome.control.base.json.req;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * 设备请求的公共字段：设备ID、超时（秒）和追踪ID。
 */
public abstract class BasicDeviceReq extends BasicReq {

    @JsonField(name = "devId")
    private String devId;

    /**
     * Set as given; there is no range check on zero or negative values here.
     */
    @JsonField(name = "timeout")
    private int timeout;

    @JsonField(name = "traceId")
    private String traceId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
