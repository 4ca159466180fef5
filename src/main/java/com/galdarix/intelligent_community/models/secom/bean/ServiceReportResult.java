/*
 * Carries a list of service report entries from a server response, each ReportBean holding the
 * message, title, read flag, report id and update time as strings. ReportBean is Comparable, so a
 * list of reports can be sorted by updateTime in descending order.
 */
package com.galdarix.intelligent_community.models.secom.bean;

import android.support.annotation.NonNull;

import community.haier.com.base.basenet.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ServiceReportResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = 8600271497346576105L;
    private List<ReportBean> data;

    public List<ReportBean> getData() {
        return data;
    }

    public void setData(List<ReportBean> data) {
        this.data = data;
    }

    public static class ReportBean implements Serializable, Comparable<ReportBean> {
        private static final long serialVersionUID = -6431853166035150802L;
        private String sendMsg;
        private String updateTime;
        private String sendTitle;
        private String readFlag;
        private String reportId;

        public String getSendMsg() {
            return sendMsg;
        }

        public void setSendMsg(String sendMsg) {
            this.sendMsg = sendMsg;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getSendTitle() {
            return sendTitle;
        }

        public void setSendTitle(String sendTitle) {
            this.sendTitle = sendTitle;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        /**
         * Compares o's updateTime against this one, reversing natural String order: if this holds
         * "a" and o holds "b", "b".compareTo("a") is positive, so this sorts after o and larger
         * strings come first. Ordering is lexicographic, and a null updateTime on o throws
         * NullPointerException.
         */
        @Override
        public int compareTo(@NonNull ReportBean o) {
            //根据时间降序排序
            return o.getUpdateTime().compareTo(updateTime);
        }
    }
}
