/*
 * Extends BaseResult rather than BaseBean and keeps the payload in one data object.
 */
package com.galdarix.intelligent_community.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * 广告详情：正文（HTML）与关联商品
 */
public class WebDetailBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * innerText holds the HTML body as a raw string, and goodsId refers to a product by a
         * string id; both are null when absent.
         */
        private String innerText;
        private String goodsId;

        public String getInnerText() {
            return innerText;
        }

        public void setInnerText(String innerText) {
            this.innerText = innerText;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
}
