/*
 * Each bill row keeps its time, fee type, community name, amount and order id as strings,
 * read-only after parsing.
 */
package com.galdarix.intelligent_community.bean;

import java.util.ArrayList;

/**
 * Answer of the community server (JSON via Gson): the paid bills of the room.
 */
public class PayBillBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String addTime;
        private String paymentType;
        /**
         * Mixes snake_case keys (community_name, order_id) with camelCase ones, so each field name
         * must keep its key's exact form.
         */
        private String community_name;
        /**
         * The amount stays text, so summing bills needs parsing, which fails on non-numeric
         * values.
         */
        private String paymentPrice;
        private String order_id;

        public String getAddTime() {
            return addTime;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public String getPaymentPrice() {
            return paymentPrice;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
