/*
 * Holds one community id string that is read and written through a getter and a setter.
 */
package com.galdarix.intelligent_community.models.bindhouse.body;

/**
 * 描述：获取房间信息参数body
 */
public class RoomInfoBody {

    private String community_id;

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }
}
