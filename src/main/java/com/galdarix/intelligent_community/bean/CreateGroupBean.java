/*
 * Write-only request body with setters and no getters, so its fields are read only by whatever
 * serializes it, by field name.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Body of the create-group request: the creator, the group's name, its portrait (Base64) and the
 * members' ids joined by commas.
 */
public class CreateGroupBean {
    private String userId;
    private String groupName;
    private String groupPortrait;
    /**
     * This is one string and not a list, so joining the member ids with commas is left to the
     * caller.
     */
    private String userIds;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPortrait(String groupPortrait) {
        this.groupPortrait = groupPortrait;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
