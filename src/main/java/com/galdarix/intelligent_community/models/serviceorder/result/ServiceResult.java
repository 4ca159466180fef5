/*
 * Holds a service-order reply from the community server. Gson fills data with a list of DataBean
 * records, and the status fields inherited from BaseResult carry the rest of the reply. Each
 * DataBean gathers one entry's dispatch number, module and type, content and description, assigned
 * worker with mobile and photo path, service time and order status. Nothing here parses or checks
 * the values, so formats are whatever the server sends.
 */
package com.galdarix.intelligent_community.models.serviceorder.result;

import community.haier.com.base.basenet.BaseResult;
import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class ServiceResult extends BaseResult {
    /**
     * Null when the reply has no data key, because Gson leaves missing fields at their defaults;
     * callers that loop over it must check for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Boxed Long, so a missing or null dispatch_number stays null instead of turning into 0.
         */
        private Long dispatch_number;
        private String moduleid;
        private String module;
        private String type;
        private String content;
        private String description;
        private String worker;
        private String mobile;
        private String photo_path;
        /**
         * Kept as text; no date parsing happens here, so the display shows the server's own
         * format.
         */
        private String servicetime;
        /**
         * Primitive int: a missing order_status reads as 0, which cannot be told apart from a real
         * status 0.
         */
        private int order_status;

        public Long getDispatch_number() {
            return dispatch_number;
        }

        public void setDispatch_number(Long dispatch_number) {
            this.dispatch_number = dispatch_number;
        }

        public String getModuleid() {
            return moduleid;
        }

        public void setModuleid(String moduleid) {
            this.moduleid = moduleid;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getWorker() {
            return worker;
        }

        public void setWorker(String worker) {
            this.worker = worker;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public void setPhoto_path(String photo_path) {
            this.photo_path = photo_path;
        }

        public String getServicetime() {
            return servicetime;
        }

        public void setServicetime(String servicetime) {
            this.servicetime = servicetime;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }
    }
}
