/*
 * This extends BaseResult from the base network library rather than BaseBean, so success is judged
 * by that class.
 */
package com.galdarix.intelligent_community.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * 公共监控账号
 */
public class CommonMonitorAccountBean extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries the shared monitor user name and password in data.
     */
    public static class DataBean {
        private String monitor_user;
        private String monitor_password;

        public String getMonitor_user() {
            return monitor_user;
        }

        public void setMonitor_user(String monitor_user) {
            this.monitor_user = monitor_user;
        }

        public String getMonitor_password() {
            return monitor_password;
        }

        public void setMonitor_password(String monitor_password) {
            this.monitor_password = monitor_password;
        }
    }
}
