/*
 * The community list answer. Unlike the choose list, each item also carries community_type.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class CommunityListBean extends BaseBean {
    private List<CommunityItemBean> data;

    public List<CommunityItemBean> getData() {
        return data;
    }

    public void setData(List<CommunityItemBean> data) {
        this.data = data;
    }

    /**
     * One community as Gson fills it from matching keys.
     */
    public static class CommunityItemBean {
        private int community_id;
        private String community_name;
        /**
         * A boolean, so Gson expects true or false in the JSON. A number in that place makes
         * parsing fail, and a string reads as false unless it is "true".
         */
        private boolean community_type;

        public int getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(int community_id) {
            this.community_id = community_id;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public boolean isCommunity_type() {
            return community_type;
        }

        public void setCommunity_type(boolean community_type) {
            this.community_type = community_type;
        }
    }
}
