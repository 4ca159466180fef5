/*
 * Keeps the Wi-Fi configuration, IP address, SSID and a changed flag in static fields shared
 * across the process.
 */
package com.galdarix.uhome.videointercom.ui;

import android.net.wifi.WifiConfiguration;

/**
 * 采用全局静态变量保存wifi的状态
 */
public class WifiConfigConstant {
	public static WifiConfiguration config = null;

	public static int wifiIpAddress = 0;
	public static String wifiSSID = null;

	public static boolean isWifiChanged = false;

}
