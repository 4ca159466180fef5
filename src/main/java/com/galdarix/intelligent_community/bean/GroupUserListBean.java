/*
 * Read-only member list of one group, with each entry reduced to a user id, nickname and portrait
 * path.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of one group's members: groupUserList with each member's id, nickname and portrait path.
 */
public class GroupUserListBean extends BaseBean {
    private List<GroupUser> groupUserList;

    public List<GroupUser> getGroupUserList() {
        return groupUserList;
    }

    /**
     * Lacks GroupMember's id, groupId, displayName and remark. Building member rows from it needs
     * those supplied separately.
     */
    public static class GroupUser {
        private String userId;
        private String nickName;
        private String path;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPath() {
            return path;
        }
    }
}
