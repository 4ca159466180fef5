/*
 * Lists house entries. Each ties a numeric room id to a community's id, name, serial, address and
 * logo, plus a status string and an int userType.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class HouseInfoBean extends BaseBean {
    private List<HouseInfoItem> data;

    public List<HouseInfoItem> getData() {
        return data;
    }

    public void setData(List<HouseInfoItem> data) {
        this.data = data;
    }

    public static class HouseInfoItem {
        /**
         * An int while the community fields are strings. A missing key gives 0 rather than null,
         * so 0 cannot be told apart from absent.
         */
        private int roomId;
        private String communityId;
        private String communityName;
        /**
         * Kept separate from communityId; both are strings and nothing here relates them.
         */
        private String communitySn;
        private String address;
        private String logo;
        /**
         * A string, so comparisons must use equals against string values. A missing key leaves
         * null.
         */
        private String status;
        /**
         * An int, unlike status; a missing key leaves 0, which is indistinguishable from a real
         * value of 0.
         */
        private int userType;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getCommunitySn() {
            return communitySn;
        }

        public void setCommunitySn(String communitySn) {
            this.communitySn = communitySn;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
