/*
 * Gson fills the private fields by reflection, so no setters are needed; userFriendInfo is null if
 * the key is missing.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the search by mobile number: the users found (id, nickname, portrait path) in
 * userFriendInfo.
 */
public class SearchFriendBean extends BaseBean {
    private List<UserFriendInfoBean> userFriendInfo;

    public List<UserFriendInfoBean> getUserFriendInfo() {
        return userFriendInfo;
    }

    /**
     * One match; every value, userId included, is read as a string.
     */
    public static class UserFriendInfoBean {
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
