/*
 * Reply mapped from JSON under the JsonField names code, app_code and app_data; it has no setters,
 * and app_data stays raw text for the caller to parse.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import com.galdarix.library.json.annotation.JsonField;

/**
 * Reply of the HiWifi router cloud: code, the app's code and the app's data (JSON text).
 */
public class HiWifiResp {

    @JsonField(name = "code")
    private int code;

    @JsonField(name = "app_code")
    private int appCode;

    @JsonField(name = "app_data")
    private String appData;

    public int getCode() {
        return code;
    }

    public int getAppCode() {
        return appCode;
    }

    public String getAppData() {
        return appData;
    }
}
