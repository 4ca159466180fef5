/*
 * Carries the user and community a channel save refers to, plus a Channel list in data.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class ChannelSaveBean extends BaseBean {
    /**
     * Both ids are strings here, while the community list answers carry community_id as an int.
     */
    private String user_id;
    private String community_id;
    private List<Channel> data;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public List<Channel> getData() {
        return data;
    }

    public void setData(List<Channel> data) {
        this.data = data;
    }
}
