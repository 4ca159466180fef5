/*
 * Parses the house list answer: data holds one MyHouseRspData per house, with community name,
 * address, logo, status and userType. Gson fills them under those exact names.
 */
package com.galdarix.intelligent_community.models.main.bean;

import community.haier.com.base.basenet.BaseResult;
import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class MyHouseRspBean extends BaseResult {
    /**
     * Null when the answer carries no data key.
     */
    private List<MyHouseRspData> data;

    public List<MyHouseRspData> getData() {
        return data;
    }

    public void setData(List<MyHouseRspData> data) {
        this.data = data;
    }

    public static class MyHouseRspData {
        private String communityName;
        private String address;
        private String logo;
        /**
         * Both ints read 0 when their key is missing; status stays the server's value and is not
         * an index into MyHouseItem's labels.
         */
        private int status;
        private int userType;

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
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
