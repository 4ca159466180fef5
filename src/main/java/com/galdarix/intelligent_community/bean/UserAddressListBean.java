/*
 * Lists the communities tied to the user as data entries, each with id, name, address and logo
 * strings; data is null when the answer lacks the key.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class UserAddressListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One community entry; communityId is a string here, so comparing it with numeric ids, such as
     * the long community_id of UserCommunityBody, needs a conversion.
     */
    public static class DataBean {
        private String communityId;
        private String communityName;
        private String address;
        private String logo;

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
    }
}
