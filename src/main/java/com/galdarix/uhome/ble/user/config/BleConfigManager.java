/*
 * Singleton front for setting up a device's network over BLE. startConfig passes the serial
 * number, MAC, Wi-Fi SSID, BSSID, password, token, timeout, trace node and progress callback
 * unchanged to the BleConfigService singleton, and stop asks that service to cancel.
 */
package com.galdarix.uhome.ble.user.config;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.user.service.BleConfigService;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ProgressCallback;

public class BleConfigManager {
	
	private BleConfigService service;

	public static BleConfigManager getInstance() {
		return BleConfigManagerHolder.instance;
	}
	
	/**
	 * The service singleton is fetched once here, when the holder first creates this manager.
	 */
	private BleConfigManager() {
		this.service = BleConfigService.getInstance();
	}
	
	public void startConfig(String sno,String mac,String ssid, String bssid, String password,String token, int timeout,TraceNode node, ProgressCallback callBack)
	{
		uSDKLogger.i("","USER","startConfig");
		this.service.startConfig(sno, mac, ssid, bssid, password, token, timeout, node, callBack);
	}
	
	public void stop()
	{
		this.service.cancelConfig();
	}
	
	private static class BleConfigManagerHolder {
		private static BleConfigManager instance = new BleConfigManager();
	}
}
