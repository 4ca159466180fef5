/*
 * Adds a single data string to the reply frame; it is null when the key is absent.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson) whose data is one string.
 */
public class DataStringBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
