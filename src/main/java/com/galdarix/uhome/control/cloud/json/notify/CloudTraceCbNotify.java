/*
 * Push carrying trace details: traceId, bid, bname and sys strings plus an int code. The fields
 * have no setters and are only read back. Handling goes to CloudTraceNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.control.cloud.notify.CloudTraceNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 云端追踪信息推送。
 */
public class CloudTraceCbNotify extends BasicNotify {

    @JsonField(name = "traceId")
    private String traceId;

    @JsonField(name = "bid")
    private String bid;

    @JsonField(name = "bname")
    private String bname;

    @JsonField(name = "sys")
    private String sys;

    /**
     * code is an int here, unlike the String code fields in the attribute replies.
     */
    @JsonField(name = "code")
    private int code;

    public String getTraceId() {
        return traceId;
    }

    public String getBid() {
        return bid;
    }

    public String getBname() {
        return bname;
    }

    public String getSys() {
        return sys;
    }

    public int getCode() {
        return code;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created per call.
        return new CloudTraceNotifyHandler();
    }
}
