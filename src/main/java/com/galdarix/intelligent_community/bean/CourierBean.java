/*
 * Carries the server's reply code and text next to the list of couriers. Each courier is reduced
 * to a worker id and a worker name, and nothing here is checked or converted.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server's couriers of a community (service.Api.getCouriers).
 */
public class CourierBean {
    /**
     * retCode and retInfo are declared here instead of inherited, so this answer does not share
     * BaseBean with most others in the package.
     */
    private String retCode;
    private String retInfo;
    /**
     * Stays null if the reply has no list key, so callers must check it before iterating.
     */
    private List<Courier> list;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public List<Courier> getList() {
        return list;
    }

    public void setList(List<Courier> list) {
        this.list = list;
    }

    public static class Courier {
        private String workerId;
        private String workerName;

        public String getWorkerId() {
            return workerId;
        }

        public void setWorkerId(String workerId) {
            this.workerId = workerId;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }
    }
}
