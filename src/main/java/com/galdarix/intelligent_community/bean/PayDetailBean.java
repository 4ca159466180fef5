/*
 * Wraps one payment's detail under data: a company, content, a price and two time strings.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class PayDetailBean extends BaseBean {
    private PayDetailInfo data;

    public PayDetailInfo getData() {
        return data;
    }

    public void setData(PayDetailInfo data) {
        this.data = data;
    }

    /**
     * Has getters and setters, so it can also be built by hand, unlike the read-only bill rows in
     * PayBillBean.
     */
    public static class PayDetailInfo {
        private String company;
        private String content;
        /**
         * A string, so any arithmetic needs parsing first, and a missing key leaves null.
         */
        private String price;
        /**
         * time and message_time are two distinct keys kept as separate strings. Neither is derived
         * from the other, and either may be null.
         */
        private String time;
        private String message_time;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMessage_time() {
            return message_time;
        }

        public void setMessage_time(String message_time) {
            this.message_time = message_time;
        }
    }
}
