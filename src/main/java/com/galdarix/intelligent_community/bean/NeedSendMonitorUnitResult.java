/*
 * Extends BaseResult, not BaseBean like most answers in this package. It lists monitors, each with
 * an id, a name and a status.
 */
package com.galdarix.intelligent_community.bean;

import community.haier.com.base.basenet.BaseResult;

import java.util.List;

/**
 * 公共监控的权限状态（0 未申请，1 审核中，2 已授权，3 被拒绝）
 */
public class NeedSendMonitorUnitResult extends BaseResult {
    /**
     * Null when the reply has no data key.
     */
    private List<NeedSendMonitorUnit> data;

    public List<NeedSendMonitorUnit> getData() {
        return data;
    }

    public void setData(List<NeedSendMonitorUnit> data) {
        this.data = data;
    }

    public static class NeedSendMonitorUnit {
        private String monitorId;
        private String monitorName;
        /**
         * A string, so a check for the authorized state compares with "2", not with the number 2.
         * A missing key leaves null rather than any default status.
         */
        private String monitorStatus;

        public String getMonitorId() {
            return monitorId;
        }

        public void setMonitorId(String monitorId) {
            this.monitorId = monitorId;
        }

        public String getMonitorName() {
            return monitorName;
        }

        public void setMonitorName(String monitorName) {
            this.monitorName = monitorName;
        }

        public String getMonitorStatus() {
            return monitorStatus;
        }

        public void setMonitorStatus(String monitorStatus) {
            this.monitorStatus = monitorStatus;
        }
    }
}
