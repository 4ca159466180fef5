/*
 * Carries the home page ads as a list of pairs, each an ad id and an image URL.
 */
package com.galdarix.intelligent_community.bean;

import java.util.ArrayList;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class HomeAdsReturn extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each instance is tied to an outer HomeAdsReturn. Outside such
     * an instance it cannot be created with a plain new DataBean().
     */
    public class DataBean {
        private String adId;
        private String imgUrl;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
