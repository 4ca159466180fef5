/*
 * Holds a user feedback submission: the text, the device name, system and app version strings, and
 * a list of photo strings. It is filled through setters before it is serialised.
 */
package com.galdarix.intelligent_community.models.set.body;

import java.util.List;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class FeedBackBody {
    /**
     * Every field starts null and stays null unless its setter is called; no field is required by
     * this class.
     */
    private String user_id;
    private String content;
    private String device;
    private String sys_version;
    private String app_version;
    /**
     * Sent as a JSON array of strings; the format of each entry is decided by whoever fills the
     * list.
     */
    private List<String> photoList;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSys_version() {
        return sys_version;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
