/*
 * One member of one group: its own id, the group id, the user id, three names and a portrait.
 * getUser_path is a second accessor for the same path field.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Entity of the greenDAO table "GROUP_MEMBER" (see dao/GroupMemberDao).
 */
public class GroupMember {

    /**
     * Separate from userId and groupId, and nothing here derives it from them, so whoever builds a
     * row must supply it.
     */
    private String id;
    private String groupId;
    private String nickName;
    private String userId;
    private String path;
    /**
     * displayName and remark are extra names alongside nickName; nothing in this class chooses
     * which one to show.
     */
    private String displayName;
    private String remark;

    /**
     * Seven string arguments in the order id, groupId, nickName, userId, path, displayName,
     * remark. Any swap compiles without warning.
     */
    public GroupMember(String id, String groupId, String nickName, String userId, String path, String displayName, String remark) {
        this.id = id;
        this.groupId = groupId;
        this.nickName = nickName;
        this.userId = userId;
        this.path = path;
        this.displayName = displayName;
        this.remark = remark;
    }

    public GroupMember() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPath() {
        return path;
    }

    /** The portrait path, as the IM screens read it. */
    public String getUser_path() {
        // Returns the same field as getPath, so a setPath call changes what both accessors return.
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
