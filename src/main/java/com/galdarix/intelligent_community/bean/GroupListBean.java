/*
 * Deserializes the group list straight into GroupInfo objects, so the keys must match GroupInfo's
 * field names.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the user's groups: groupList, stored as they come into the group table.
 */
public class GroupListBean extends BaseBean {
    private List<GroupInfo> groupList;

    public List<GroupInfo> getGroupList() {
        return groupList;
    }
}
