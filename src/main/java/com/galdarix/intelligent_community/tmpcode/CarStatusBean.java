/*
 * Holds a status response: a return code, an info text and a list of entries, each pairing a car
 * code string with an integer status. It has only plain getters and setters, with no checks on any
 * value.
 */
package com.galdarix.intelligent_community.tmpcode;

import java.util.List;

public class CarStatusBean {

    private List<ResultBean> data;

    private String retCode;

    private String retInfo;

    /**
     * Named result, but this pair reads and writes the data field.
     */
    public List<ResultBean> getResult() {
        return data;
    }

    public void setResult(List<ResultBean> result) {
        this.data = result;
    }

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

    public static class ResultBean {

        private String carcode;
        /**
         * An int, so it is 0 when never set.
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
