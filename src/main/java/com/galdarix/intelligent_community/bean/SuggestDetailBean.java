/*
 * Carries the detail of one suggestion or work order as a single data object, and the nested
 * DetailBean's field names are the JSON keys, so snake_case names such as add_time and
 * order_status are kept as they are and their getters mirror them.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class SuggestDetailBean extends BaseBean {
    /**
     * Single object under "data", null when absent.
     */
    private DetailBean data;

    public DetailBean getData() {
        return data;
    }

    public void setData(DetailBean data) {
        this.data = data;
    }

    /**
     * Field names double as JSON keys for Gson: renaming one, including the spelling of
     * evalutionNumber, stops that value from being read unless a serialized name is added.
     */
    public static class DetailBean {
        private String type;
        /**
         * Times and the order status arrive as strings and are kept unparsed, so any formatting or
         * comparison is left to the caller.
         */
        private String add_time;
        private String applyName;
        private String worker;
        private String order_taker;
        private String order_status;
        private String address;
        private String description;
        /**
         * List of photo paths; it is null, not empty, when the answer has no photo_path key.
         */
        private List<String> photo_path;
        private String company;
        private String service_time;
        /**
         * content and reply_content are separate strings, and reply_content is null when the
         * answer lacks it.
         */
        private String content;
        private String reply_content;
        /**
         * The two int fields read as 0 when their key is missing, so a sent 0 cannot be told apart
         * from an absent value.
         */
        private int evalutionNumber;
        private int responseTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getApplyName() {
            return applyName;
        }

        public void setApplyName(String applyName) {
            this.applyName = applyName;
        }

        public String getWorker() {
            return worker;
        }

        public void setWorker(String worker) {
            this.worker = worker;
        }

        public String getOrder_taker() {
            return order_taker;
        }

        public void setOrder_taker(String order_taker) {
            this.order_taker = order_taker;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getPhoto_path() {
            return photo_path;
        }

        /**
         * Stores the given list itself, so later changes to that list show through getPhoto_path.
         */
        public void setPhoto_path(List<String> photo_path) {
            this.photo_path = photo_path;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public int getEvalutionNumber() {
            return evalutionNumber;
        }

        public void setEvalutionNumber(int evalutionNumber) {
            this.evalutionNumber = evalutionNumber;
        }

        public int getResponseTime() {
            return responseTime;
        }

        public void setResponseTime(int responseTime) {
            this.responseTime = responseTime;
        }
    }
}
