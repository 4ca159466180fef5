/*
 * Holds one user under data, with snake_case field names that match the reply keys.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the user info request: one user's id, nickname, photo and mobile in data.
 */
public class GetUserInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long, while other beans carry user ids as strings. Converting to those needs
         * String.valueOf, and a missing key yields 0.
         */
        private long user_id;
        private String nick_name;
        private String photo;
        private String mobile;

        public long getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
