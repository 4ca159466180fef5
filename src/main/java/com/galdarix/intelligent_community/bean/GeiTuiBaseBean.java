/*
 * Read-only push payload. All five fields are strings set only through deserialization, so any
 * absent key stays null.
 */
package com.galdarix.intelligent_community.bean;

/**
 * A push message's JSON payload (Gson): type, title, description, key (message id), payMentId.
 */
public class GeiTuiBaseBean {
    private String type;
    private String title;
    private String description;
    private String key;
    /**
     * The exact casing payMentId is the JSON key, so changing the field name loses the value.
     */
    private String payMentId;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getPayMentId() {
        return payMentId;
    }
}
