/*
 * Looks up, among the phone's latest Wi-Fi scan results, the access point with a given SSID, so
 * that fields of its ScanResult such as the capabilities string can be read. One shared instance
 * holds the system WifiManager and is created on the first getInstance call.
 */
package com.galdarix.ubot.xiongmaicamera.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 雄迈WiFi配置用：查当前WiFi的扫描结果（取加密方式）
 */
public class DeviceWifiManager {

    private static DeviceWifiManager instance;

    private WifiManager mWifiManager;

    private DeviceWifiManager(Context context) {
        // The context itself is not stored; only the WifiManager taken from its application
        // context is kept, whichever context the first caller passed.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Synchronized so that two threads racing on the first call still create only one instance;
     * contexts passed on later calls are ignored.
     */
    public static synchronized DeviceWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceWifiManager(context);
        }
        return instance;
    }

    /** 扫描结果里名字为 ssid 的热点，没有则返回 null */
    public ScanResult getCurScanResult(String ssid) {
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results == null || ssid == null) {
            return null;
        }
        // The match is exact and case-sensitive, and the first result with that SSID wins: if two
        // APs are both named "Home", the one listed first is returned.
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                return result;
            }
        }
        return null;
    }
}
