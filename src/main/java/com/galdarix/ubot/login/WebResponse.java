/*
 * Plain holder for one parsed account reply. WebAPIManager compares retCode with its success code,
 * and handlers read the other fields.
 */
package com.galdarix.ubot.login;

import java.util.Arrays;

/**
 * WebManager 的应答：retCode/retInfo（或 result/message）、其余字段的值、应答头 accessToken
 */
public class WebResponse {
    private String accessToken;
    private String retCode;
    private String retInfo;
    /**
     * Remaining field values as JSON strings. objs has a setter but no getter in this class.
     */
    private String[] jsons;
    private Object[] objs;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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

    public String[] getJsons() {
        return jsons;
    }

    public void setJsons(String[] jsons) {
        this.jsons = jsons;
    }

    public void setObjs(Object[] objs) {
        this.objs = objs;
    }

    @Override
    public String toString() {
        // accessToken and objs are left out of the text form.
        return "WebResponse{retCode=" + retCode + ", retInfo=" + retInfo + ", jsons=" + Arrays.toString(jsons) + "}";
    }
}
