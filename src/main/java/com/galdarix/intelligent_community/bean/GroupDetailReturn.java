/*
 * Read-only detail of one group under data; every field is set only by deserialization.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of one group's detail: id, name, creator and portrait path in data.
 */
public class GroupDetailReturn extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupId;
        private String groupName;
        /**
         * Holds the creator's id as a string, so comparing it with another id needs equals, not
         * ==. A missing key leaves null.
         */
        private String createUserId;
        private String path;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public String getPath() {
            return path;
        }
    }
}
