/*
 * Lists past friend requests. Each entry is read-only and filled only by deserialization, so any
 * absent key stays null.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the friend-request history: each request's sender (id, nickname, portrait) and its
 * status (0 pending, 1 accepted).
 */
public class FriendHisReturn extends BaseBean {
    private List<AddFriendHistoryBean> addFriendHistory;

    public List<AddFriendHistoryBean> getAddFriendHistory() {
        return addFriendHistory;
    }

    public static class AddFriendHistoryBean {
        private String fromUserId;
        private String nickName;
        private String path;
        /**
         * An int, not a string. A missing key leaves 0, which reads the same as a pending request,
         * so an incomplete entry looks pending.
         */
        private int status;

        public String getFromUserId() {
            return fromUserId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPath() {
            return path;
        }

        public int getStatus() {
            return status;
        }
    }
}
