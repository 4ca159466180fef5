/*
 * Common retCode and retInfo for reply beans. isSuccess compares SUCCESS_CODE with retCode, so a
 * missing retCode counts as failure.
 */
package com.galdarix.ubot.openapi.protocol;

/**
 * 网络应答bean基类，retCode为"00000"时成功。
 */
public class BaseResponse extends BaseBean {

    private static final long serialVersionUID = 5521866797794888211L;

    public static final String SUCCESS_CODE = "00000";

    protected String retCode;

    protected String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(retCode);
    }
}
