/*
 * Subclass that adds nothing; its toString prints ScanDevice through getSimpleName.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

/**
 * A configurable device found through the HiWifi router; the same device as HiWifiDevice.
 */
public class ScanDevice extends HiWifiDevice {

    public ScanDevice(String devId, String ssid) {
        super(devId, ssid);
    }
}
