/*
 * Carries one scanner notification decoded from JSON, with each field bound to its JSON key
 * through @JsonField. getNotifyHandler names ScannerNotifyHandler as the processor for this type.
 * That handler checks the configurable and selfBound flags before anything reaches ScannerHub, and
 * it logs the notify through toString.
 */
package com.galdarix.uhome.ble.user.json.notify;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.ble.user.notifier.ScannerNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.notify.BaseNotifyHandler;

public class BleScannerNotify extends BasicNotify {

    @JsonField(name = "errNo")
    private int errNo;
    @JsonField(name = "bleDevId")
    private String bleDevId;
    @JsonField(name = "bleName")
    private String bleName;
    @JsonField(name = "wifiMac")
    private String wifiMac;
    @JsonField(name = "typeMain")
    private int typeMain;
    @JsonField(name = "typeMinor")
    private int typeMinor;
    /**
     * Kept as an int flag rather than a boolean; ScannerNotifyHandler dispatches the device only
     * when this equals 1.
     */
    @JsonField(name = "isConfigurable")
    private int configurable;
    /**
     * Also an int flag: a configurable device is still dropped by ScannerNotifyHandler unless this
     * equals 1.
     */
    @JsonField(name = "isSelfBound")
    private int selfBound;

    public BleScannerNotify() {

    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    /**
     * A non-empty id is upper-cased, so "a1b2" is stored as "A1B2". Null and "" are stored as
     * given because TextUtils.isEmpty treats both as empty.
     */
    public void setBleDevId(String bleDevId) {

        if (!TextUtils.isEmpty(bleDevId)) {
            bleDevId = bleDevId.toUpperCase();
        }

        this.bleDevId = bleDevId;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getTypeMain() {
        return typeMain;
    }

    public void setTypeMain(int typeMain) {
        this.typeMain = typeMain;
    }

    public int getTypeMinor() {
        return typeMinor;
    }

    public void setTypeMinor(int typeMinor) {
        this.typeMinor = typeMinor;
    }

    public int getConfigurable() {
        return configurable;
    }

    public void setConfigurable(int configurable) {
        this.configurable = configurable;
    }

    public int getSelfBound() {
        return selfBound;
    }

    public void setSelfBound(int selfBound) {
        this.selfBound = selfBound;
    }

    @Override
    protected BaseNotifyHandler getNotifyHandler() {
        return new ScannerNotifyHandler();
    }

    @Override
    public String toString() {
        // Prints every field. ScannerNotifyHandler uses it for its debug and warning log lines.
        return "BleScannerNotify{" +
                "errNo=" + errNo +
                ", bleDevId=" + bleDevId +
                ", bleName=" + bleName +
                ", wifiMac=" + wifiMac +
                ", typeMain=" + typeMain +
                ", typeMinor=" + typeMinor +
                ", configurable=" + configurable +
                ", selfBound=" + selfBound +
                '}';
    }


}
