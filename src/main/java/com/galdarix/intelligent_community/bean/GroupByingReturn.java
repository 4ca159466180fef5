/*
 * Carries a list of goods, each with a product id, name, image URL and price, all as strings and
 * all open to setters.
 */
package com.galdarix.intelligent_community.bean;

import java.util.ArrayList;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class GroupByingReturn extends BaseBean {
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type for index access
     * and mutation.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String proId;
        private String goodsName;
        /**
         * The key casing imgURL differs from imgUrl in HomeAdsReturn, and each field must match
         * its own reply's key.
         */
        private String imgURL;
        /**
         * The price stays a string, so any arithmetic needs parsing first, which fails on
         * non-numeric text.
         */
        private String price;

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getImgURL() {
            return imgURL;
        }

        public void setImgURL(String imgURL) {
            this.imgURL = imgURL;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
