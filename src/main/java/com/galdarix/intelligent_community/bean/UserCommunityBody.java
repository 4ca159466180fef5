/*
 * Sent as the body of a request tying a user to a community and a room; the three long ids are
 * written as JSON numbers under these snake_case names, and an id never set goes out as 0 rather
 * than being left out.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class UserCommunityBody {
    private long user_id;
    private long community_id;
    private long room_id;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }
}
