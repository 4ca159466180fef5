/*
 * Keeps a group's name, id, portrait and creator id as private fields, with no accessors declared.
 */
package com.galdarix.intelligent_community.bean;

public class Group {

    private String groupName;
    private String groupId;
    private String groupPortrait;
    private String createUserId;

}
