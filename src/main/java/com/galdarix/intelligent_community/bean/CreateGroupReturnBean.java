/*
 * Read-only answer with two nested parts. It has getters only, so its fields are set only by
 * deserialization, and either part is null when its key is absent.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the create-group request: the new group (groupInfo: id, name, portrait URL) and the
 * creator's membership row (userGroup: group id and name).
 */
public class CreateGroupReturnBean extends BaseBean {
    private GroupInfoBean groupInfo;
    private UserGroupBean userGroup;

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public UserGroupBean getUserGroup() {
        return userGroup;
    }

    public static class GroupInfoBean {
        private String groupId;
        private String groupName;
        /**
         * This is the only snake_case key here, so the JSON key must be exactly group_path for the
         * portrait URL to arrive. Renaming the field loses it.
         */
        private String group_path;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroup_path() {
            return group_path;
        }
    }

    /**
     * Repeats groupInfo's groupId and groupName, without the portrait.
     */
    public static class UserGroupBean {
        private String groupId;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
