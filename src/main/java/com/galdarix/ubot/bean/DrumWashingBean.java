/*
 * Holds the command values for a drum washing machine as plain strings, plus two int indexes. Each
 * getter and setter reads or writes one field, with no checking or conversion, so callers choose
 * and parse the formats. No field is transient, so Java serialization carries every field, the two
 * indexes included.
 */
package com.galdarix.ubot.bean;

import java.io.Serializable;

/**
 * @description 滚筒洗衣机命令参数bean
 */
public class DrumWashingBean implements Serializable {

    /**
     * Each String field starts as null until its setter runs, so a getter called before any set
     * returns null and callers must check for it.
     */
    private String wash;//洗衣命令
    private String dry;//烘干命令
    private String on;//开机
    private String off;//关机
    private String start;//开始
    private String pause;//暂停
    private String lock;//锁机
    private String unlock;//开锁
    /**
     * The fields from unlockClose down to timeMinitue carry no note of meaning here; this class
     * never reads their contents, so any string a caller stores comes back unchanged.
     */
    private String unlockClose;
    private String appointment;
    private String appointmentTime;
    private String tag;
    /**
     * Speed and water temperature are strings rather than numbers, so a value such as "1200" has
     * to be parsed by the caller before it can be compared or used in arithmetic.
     */
    private String speed;
    private String waterTem;
    private String detergentAutoOpen;//洗涤剂自动投放开启
    private String detergentAutoClose;//洗涤剂自动投放关闭
    private String softenerAutoOpen;//柔顺剂自动投放开启
    private String softenerAutoClose;
    private String endDry;
    private String endShake;
    private String endOnhourRemind;
    private String endCancle;
    private String showHides;
    private String chance;
    /**
     * Hour and minute are stored as two separate strings with no range check, so a pair such as
     * "25" and "99" is accepted and returned as it was given.
     */
    private String timeHour;
    private String timeMinitue;
    /**
     * Unlike the String fields, these ints default to 0 rather than null, so an index that was
     * never set looks the same as an explicit 0.
     */
    private int indexDry,indexWash;

    /**
     * Accepts any int, negatives included; nothing here checks it against a list size, so code
     * that indexes with the value must check the range itself.
     */
    public void setIndexDry(int indexDry) {
        this.indexDry = indexDry;
    }

    public int getIndexDry() {
        return indexDry;
    }

    public void setIndexWash(int indexWash) {
        this.indexWash = indexWash;
    }

    public int getIndexWash() {
        return indexWash;
    }

    /**
     * Replaces the previous tag outright; null is accepted and stored.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getWash() {
        return wash;
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public String getDry() {
        return dry;
    }

    public void setDry(String dry) {
        this.dry = dry;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getOff() {
        return off;
    }

    public void setOff(String off) {
        this.off = off;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPause() {
        return pause;
    }

    public void setPause(String pause) {
        this.pause = pause;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public String getUnlockClose() {
        return unlockClose;
    }

    public void setUnlockClose(String unlockClose) {
        this.unlockClose = unlockClose;
    }

    public String getWaterTem() {
        return waterTem;
    }

    public void setWaterTem(String waterTem) {
        this.waterTem = waterTem;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getDetergentAutoOpen() {
        return detergentAutoOpen;
    }

    public void setDetergentAutoOpen(String detergentAutoOpen) {
        this.detergentAutoOpen = detergentAutoOpen;
    }

    public String getDetergentAutoClose() {
        return detergentAutoClose;
    }

    public void setDetergentAutoClose(String detergentAutoClose) {
        this.detergentAutoClose = detergentAutoClose;
    }

    public String getSoftenerAutoOpen() {
        return softenerAutoOpen;
    }

    public void setSoftenerAutoOpen(String softenerAutoOpen) {
        this.softenerAutoOpen = softenerAutoOpen;
    }

    public String getSoftenerAutoClose() {
        return softenerAutoClose;
    }

    public void setSoftenerAutoClose(String softenerAutoClose) {
        this.softenerAutoClose = softenerAutoClose;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getEndDry() {
        return endDry;
    }

    public void setEndDry(String endDry) {
        this.endDry = endDry;
    }

    public String getEndShake() {
        return endShake;
    }

    public void setEndShake(String endShake) {
        this.endShake = endShake;
    }

    public String getEndOnhourRemind() {
        return endOnhourRemind;
    }

    public void setEndOnhourRemind(String endOnhourRemind) {
        this.endOnhourRemind = endOnhourRemind;
    }

    public String getEndCancle() {
        return endCancle;
    }

    public void setEndCancle(String endCancle) {
        this.endCancle = endCancle;
    }

    public String getShowHides() {
        return showHides;
    }

    public void setShowHides(String showHides) {
        this.showHides = showHides;
    }

    public String getChance() {
        return chance;
    }

    public void setChance(String chance) {
        this.chance = chance;
    }

    public String getTimeHour() {
        return timeHour;
    }

    public void setTimeHour(String timeHour) {
        this.timeHour = timeHour;
    }

    public String getTimeMinitue() {
        return timeMinitue;
    }

    public void setTimeMinitue(String timeMinitue) {
        this.timeMinitue = timeMinitue;
    }
}
