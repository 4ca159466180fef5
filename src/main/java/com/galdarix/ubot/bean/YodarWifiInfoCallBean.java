/*
 * Builds the request for a Wi-Fi info call. The call name is fixed to "wifi.info", and the tag,
 * "013" by default, can be replaced to tell one request from another.
 */
package com.galdarix.ubot.bean;

public class YodarWifiInfoCallBean {

    /**
     * This field has no setter, so every instance sends the same call name.
     */
    private String call = "wifi.info";
    private String tag = "013";

    public YodarWifiInfoCallBean() {
    }

    public String getCall() {
        return call;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
