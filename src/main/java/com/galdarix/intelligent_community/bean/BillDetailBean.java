/*
 * Details of one payment bill. Every field is a string with no setter, so only Gson fills them.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class BillDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Price and time stay as text, so parse paymentPrice and addTime before doing arithmetic or
     * sorting on them.
     */
    public static class DataBean {
        private String order_id;
        private String paymentType;
        private String community_name;
        private String paymentPrice;
        private String addTime;

        public String getOrder_id() {
            return order_id;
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

        public String getAddTime() {
            return addTime;
        }
    }
}
