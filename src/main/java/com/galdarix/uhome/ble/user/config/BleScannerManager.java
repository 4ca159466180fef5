/*
 * Singleton front for scanning for configurable devices. Each call is logged under the "USER" tag
 * and forwarded to the BleScannerService singleton, which receives the listener and the error
 * callbacks for starting and stopping.
 */
package com.galdarix.uhome.ble.user.config;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.user.service.BleScannerService;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;

public class BleScannerManager  {
	
	public static BleScannerManager getInstance()
	{
		return BleScannerManagerHolder.instance;
	}
	
	private BleScannerService service;
	
	private BleScannerManager()
	{
		this.service = BleScannerService.getInstance();
	}
	
	/**
	 * Nothing is kept here; the listener is handed straight to the service's setConfigListener.
	 */
	public void setBleScannerListener(BleScannerListener bleScannerListener)
	{
		uSDKLogger.i("","USER","setBleScannerListener");
		this.service.setConfigListener(bleScannerListener);
	}
	
	public void startSearch(ErrorCallback callback)
	{
		uSDKLogger.i("","USER","startSearch");
		this.service.startScan(callback);
	}
	
	public void stopSearch(ErrorCallback callback){
		uSDKLogger.i("","USER","stopSearch");
		this.service.stopScan(callback);
	}
	
	private static class BleScannerManagerHolder {
		private static BleScannerManager instance = new BleScannerManager();
	}

}
