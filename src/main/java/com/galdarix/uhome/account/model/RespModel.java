/*
 * Extends the common retCode and retInfo with the devices array and the accessToken.
 */
package com.galdarix.uhome.account.model;

import com.galdarix.uhome.account.model.uacmodel.UacDevice;

/**
 * A cloud answer: retCode/retInfo, the device list of device/queryList and the renewed token.
 */
public class RespModel extends RespCommonModel {

    private UacDevice[] devices;

    private String accessToken;

    /**
     * Never returns null: a missing list yields a new empty array, so callers can loop over it
     * without a check.
     */
    public UacDevice[] getDevices() {
        return devices == null ? new UacDevice[0] : devices;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
