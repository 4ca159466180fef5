/*
 * Base type of the cloud answers; the transport reports failures to IAccountListener with this
 * type.
 */
package com.galdarix.uhome.account.model;

/**
 * retCode and retInfo of a cloud answer.
 */
public class RespCommonModel {

    private String retCode;
    private String retInfo;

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

    /**
     * Both fields are printed as they are, or as "null" when absent.
     */
    @Override
    public String toString() {
        return "RespCommonModel{retCode=" + retCode + ", retInfo=" + retInfo + '}';
    }
}
