/*
 * Parses the family answer. data is one DataBean describing the household, and its memberList
 * holds more objects of the same class, one per member. FamilyAdapter reads each member's name,
 * phone, photo and userType. Fields that a given level does not use stay null or 0.
 */
package com.galdarix.intelligent_community.models.family.result;

import community.haier.com.base.basenet.BaseResult;
import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class FamilyResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        /**
         * An int, so a missing key reads as 0; FamilyAdapter labels only 1 and 2.
         */
        private int userType;
        private String communityName;
        private String communityImg;
        private String roomName;
        /**
         * Integer rather than int, so an absent count stays null and must be checked before it is
         * unboxed.
         */
        private Integer applyCount;
        /**
         * Self-typed, so each entry could itself carry a memberList.
         */
        private List<DataBean> memberList;
        // a member's name, phone number and photo (FamilyAdapter)
        private String userName;
        private String phoneNumber;
        private String userImg;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getCommunityImg() {
            return communityImg;
        }

        public void setCommunityImg(String communityImg) {
            this.communityImg = communityImg;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public Integer getApplyCount() {
            return applyCount;
        }

        public void setApplyCount(Integer applyCount) {
            this.applyCount = applyCount;
        }

        public List<DataBean> getMemberList() {
            return memberList;
        }

        public void setMemberList(List<DataBean> memberList) {
            this.memberList = memberList;
        }

        /**
         * These three have no setters; Gson writes fields directly by reflection, so parsing still
         * fills them.
         */
        public String getUserName() {
            return userName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUserImg() {
            return userImg;
        }
    }
}
