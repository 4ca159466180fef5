/*
 * Parses an answer whose data is a list of users, each with an id, name, phone number, photo and
 * an int memberStatus. Gson matches JSON keys to field names, so renaming a field stops that value
 * from being read.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.result;

import community.haier.com.base.basenet.BaseResult;
import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class ApplyFamilyResult extends BaseResult {
    /**
     * Null when the answer has no data key, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        private String userName;
        private String phoneNumber;
        private String userImg;
        /**
         * A primitive int: a missing key leaves 0, which cannot be told apart from a 0 the server
         * sent.
         */
        private int memberStatus;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public int getMemberStatus() {
            return memberStatus;
        }

        public void setMemberStatus(int memberStatus) {
            this.memberStatus = memberStatus;
        }
    }
}
