/*
 * Mutable holder for the outcome of a configuration: the device that came online, the error
 * constant and an scm string. Each value is set through its own setter and read back unchanged.
 * Nothing here requires the device to be set together with the error.
 */
package com.galdarix.uhome.usdk.api;

/**
 * 配置(softap,smartlink,免密)的结果: 上线的设备,错误码和scm
 */
public class APSmartConfigResult {

    private uSDKDevice device;
    private uSDKErrorConst resultError;
    private String scm;

    public uSDKDevice getDevice() {
        return device;
    }

    public void setDevice(uSDKDevice device) {
        this.device = device;
    }

    public uSDKErrorConst getResultError() {
        return resultError;
    }

    public void setResultError(uSDKErrorConst resultError) {
        this.resultError = resultError;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }
}
