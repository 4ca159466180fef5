/*
 * Stores one group's id, name, creator and portrait. An instance is built either through the
 * four-argument constructor or empty and then filled by setters.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Entity of the greenDAO table "GROUP_INFO" (see dao/GroupInfoDao).
 */
public class GroupInfo {

    /**
     * Matches GroupDetailReturn's names except for the portrait, which is path there and
     * groupPortrait here. Copying between them needs that one field mapped explicitly.
     */
    private String groupId;
    private String groupName;
    private String createUserId;
    private String groupPortrait;

    /**
     * Arguments run groupId, groupName, createUserId, groupPortrait. All four are strings, so a
     * swapped order compiles silently.
     */
    public GroupInfo(String groupId, String groupName, String createUserId, String groupPortrait) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.createUserId = createUserId;
        this.groupPortrait = groupPortrait;
    }

    public GroupInfo() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getGroupPortrait() {
        return groupPortrait;
    }

    public void setGroupPortrait(String groupPortrait) {
        this.groupPortrait = groupPortrait;
    }
}
