/*
 * Pairs an SDK device object with a sort string, presumably used for ordering. The accessors write
 * out the full type name of the field, which is the same type as the one imported.
 */
package com.galdarix.ubot.bean;

import com.galdarix.uhome.usdk.api.uSDKDevice;

public class MyUsdkDevice {
    private String sort;
    private uSDKDevice uSDKDevice;
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public com.galdarix.uhome.usdk.api.uSDKDevice getuSDKDevice() {
        return uSDKDevice;
    }

    public void setuSDKDevice(com.galdarix.uhome.usdk.api.uSDKDevice uSDKDevice) {
        this.uSDKDevice = uSDKDevice;
    }
}
