package com.galdarix.intelligent_community.models.secom.bean;

import community.haier.com.base.basenet.BaseResult;

import java.io.Serializable;

/**
 * Service status response. getData returns null until data is set.
 */
public class ServiceInfoResult extends BaseResult implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable when fields are added.
     */
    private static final long serialVersionUID = -1863136390578704808L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String serviceRemainingPeriod;
        private String secomServiceTel;
        /**
         * The count arrives as a String and may be null. Parse it before any numeric use.
         */
        private String countOfUnreadAlert;
        private String servicePlan;

        public String getServiceRemainingPeriod() {
            return serviceRemainingPeriod;
        }

        public void setServiceRemainingPeriod(String serviceRemainingPeriod) {
            this.serviceRemainingPeriod = serviceRemainingPeriod;
        }

        public String getServicePlan() {
            return servicePlan;
        }

        public void setServicePlan(String servicePlan) {
            this.servicePlan = servicePlan;
        }

        public String getSecomServiceTel() {
            return secomServiceTel;
        }

        public void setSecomServiceTel(String secomServiceTel) {
            this.secomServiceTel = secomServiceTel;
        }

        public String getCountOfUnreadAlert() {
            return countOfUnreadAlert;
        }

        public void setCountOfUnreadAlert(String countOfUnreadAlert) {
            this.countOfUnreadAlert = countOfUnreadAlert;
        }
    }
}
