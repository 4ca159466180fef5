/*
 * Parses an answer whose data object describes one user: id, nick name, mobile, photo and two
 * status strings. Gson fills the fields by their exact names, so member_status must keep its
 * underscore to match the key.
 */
package com.galdarix.intelligent_community.models.bindhouse.result;

import community.haier.com.base.basenet.BaseResult;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class GetUerRoomResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All six fields are Strings, so any key missing from the answer leaves its field null.
     */
    public static class DataBean {
        private String userId;
        private String nickName;
        private String mobile;
        private String photo;
        /**
         * Both status values stay the strings the server sent; nothing here converts or checks
         * them.
         */
        private String status;
        private String member_status;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMember_status() {
            return member_status;
        }

        public void setMember_status(String member_status) {
            this.member_status = member_status;
        }
    }
}
