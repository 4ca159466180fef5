/*
 * Plain data holder for a response with an int code, a message and a list of CarBean entries, each
 * pairing a car code string with an int status.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

public class LockCarBean {

    private int code;
    private String msg;
    private List<CarBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CarBean> getResult() {
        return result;
    }

    public void setResult(List<CarBean> result) {
        this.result = result;
    }

    /**
     * One entry of the result list. Its getters and setters only read and write the two fields.
     */
    public static class CarBean {

        private String carcode;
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
