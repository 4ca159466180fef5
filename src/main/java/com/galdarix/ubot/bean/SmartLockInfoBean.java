/*
 * Gson model for a user's smart lock data: a user id and five lists, holding lock groups,
 * detectors, combined lock records, old locks and lock configs. @SerializedName fixes the exact
 * JSON key of each field. Any list whose key is missing from the JSON stays null, so callers must
 * check for null before they iterate.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdarix.ubot.hr_lock.bean.Detector;
import com.galdarix.ubot.hr_lock.bean.Groupbean;
import com.galdarix.ubot.hr_lock.bean.Lockfiveorold;
import com.galdarix.ubot.hr_lock.bean.SmartLockConfigsBean;

import java.util.List;

public class SmartLockInfoBean {
    /**
     * The JSON key is capitalised "UserId"; Gson matches keys case-sensitively, so "userId" in the
     * JSON would leave this null.
     */
    @SerializedName("UserId")
    @Expose
    private String UserId;
    /**
     * This list is read and written through getGroupbean and setGroupbean rather than accessors
     * named after the field; the JSON key is still "haierlocktwo".
     */
    @SerializedName("haierlocktwo")
    @Expose
    private List<Groupbean> haierlocktwo;
    @SerializedName("detectors")
    @Expose
    private List<Detector> detectors;
    @SerializedName("lockfiveandoldlocks")
    @Expose
    private List<Lockfiveorold> lockfiveandoldlocks;
    /**
     * The field is named oldLocks but bound to the key "Oldlock", so the JSON must use that exact
     * spelling and case.
     */
    @SerializedName("Oldlock")
    @Expose
    private List<OldLockBean> oldLocks;

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter is lower-case userId while the field is UserId, so the explicit this. makes
     * clear which one is assigned.
     */
    public void setUserId(String userId) {
        this.UserId = userId;
    }

    /**
     * Declared below the methods, but Gson binds it exactly like the fields above, to the
     * capitalised key "SmartLockConfigs".
     */
    @SerializedName("SmartLockConfigs")
    @Expose
    private List<SmartLockConfigsBean> SmartLockConfigs;

    public List<SmartLockConfigsBean> getSmartLockConfigs() {
        return SmartLockConfigs;
    }

    public void setSmartLockConfigs(List<SmartLockConfigsBean> smartLockConfigs) {
        SmartLockConfigs = smartLockConfigs;
    }

    public void setGroupbean(List<Groupbean> haierlocktwo) {
        this.haierlocktwo = haierlocktwo;
    }

    public List<Groupbean> getGroupbean() {
        return haierlocktwo;
    }

    public void setDetectors(List<Detector> detectors) {
        this.detectors = detectors;
    }

    public List<Detector> getDetectors() {
        return detectors;
    }

    public void setLockfiveandoldlocks(List<Lockfiveorold> lockfiveandoldlocks) {
        this.lockfiveandoldlocks = lockfiveandoldlocks;
    }


    public List<Lockfiveorold> getLockfiveandoldlocks() {
        return lockfiveandoldlocks;
    }

    public List<OldLockBean> getOldLocks() {
        return oldLocks;
    }

    public void setOldLocks(List<OldLockBean> oldLocks) {
        this.oldLocks = oldLocks;
    }

}
