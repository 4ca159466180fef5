/*
 * Holds a car lock reply: Gson fills data with CarBean entries, each holding a car code string and
 * an int status.
 */
package com.galdarix.intelligent_community.tmpcode;

import community.haier.com.base.basenet.BaseResult;
import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class LockCarBean extends BaseResult {
    /**
     * Null when the reply has no data key, since Gson leaves missing fields unset.
     */
    private List<CarBean> data;

    public List<CarBean> getData() {
        return data;
    }

    public void setData(List<CarBean> data) {
        this.data = data;
    }

    public static class CarBean {
        private String carcode;
        /**
         * Primitive int, so a missing status reads as 0 and cannot be told apart from a real
         * status 0.
         */
        private int status;

        public String getCarcode() {
            return carcode;
        }

        public void setCarcode(String carcode) {
            this.carcode = carcode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
