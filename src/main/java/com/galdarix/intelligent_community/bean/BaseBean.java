/*
 * isSuccess checks only retCode. An answer in the older code/msg shape therefore always reports
 * false there, and its code field has to be read through getCode() instead.
 */
package com.galdarix.intelligent_community.bean;

import community.haier.com.base.basenet.HttpConstant;

/**
 * Common frame of the community server's answers: retCode ("00000" = success) and retInfo; the
 * older answers carry code (0 = success) and msg.
 */
public class BaseBean {
    private String retCode;
    private String retInfo;
    private int code;
    private String msg;

    public boolean isSuccess() {
        // The constant comes first in equals, so a null retCode gives false rather than a
        // NullPointerException.
        return HttpConstant.SucCode.equals(retCode);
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
}
