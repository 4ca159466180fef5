/*
 * Value holder for a device the router sees: devId is fixed at construction, while ssid can be
 * replaced later.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

/**
 * A device the HiWifi router sees: its id (the MAC without colons) and its SSID.
 */
public class HiWifiDevice {

    private String devId;

    private String ssid;

    public HiWifiDevice(String devId, String ssid) {
        this.devId = devId;
        this.ssid = ssid;
    }

    public String getDevId() {
        return devId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // Prints, for example, HiWifiDevice{devId=A1, ssid=home}; getSimpleName gives the subclass
        // name, so a ScanDevice prints as ScanDevice.
        return getClass().getSimpleName() + "{devId=" + devId + ", ssid=" + ssid + '}';
    }
}
