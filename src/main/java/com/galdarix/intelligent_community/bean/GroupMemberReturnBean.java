/*
 * Parses rows directly into GroupMember, so the reply keys must match its field names, including
 * id.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the members of all the user's groups: rows of the member table in data.
 */
public class GroupMemberReturnBean extends BaseBean {
    private List<GroupMember> data;

    public List<GroupMember> getData() {
        return data;
    }
}
