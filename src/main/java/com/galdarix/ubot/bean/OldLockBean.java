/*
 * Maps an old-style lock's "Mac" and "ActiveReporting" keys, capitalised as in the JSON, onto two
 * string fields. The reporting flag is kept as text and not interpreted here.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 老款门锁的主动上报开关，键名同 SmartLockConfigsBean
 */
public class OldLockBean {

    @SerializedName("Mac")
    @Expose
    private String mac;
    @SerializedName("ActiveReporting")
    @Expose
    private String activeReporting;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getActiveReporting() {
        return activeReporting;
    }

    public void setActiveReporting(String activeReporting) {
        this.activeReporting = activeReporting;
    }
}
