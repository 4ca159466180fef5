/*
 * The list of communities offered for choosing, each with a numeric id and a name to show.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class CommunityChooseBean extends BaseBean {
    private List<CommunityChooseItem> data;

    public List<CommunityChooseItem> getData() {
        return data;
    }

    public void setData(List<CommunityChooseItem> data) {
        this.data = data;
    }

    public static class CommunityChooseItem {
        /**
         * An int id, so a missing key leaves 0, which cannot be told apart from an id of 0.
         */
        private int community_id;
        private String community_name;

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
    }
}
