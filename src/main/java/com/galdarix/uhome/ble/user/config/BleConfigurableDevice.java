/*
 * Mutable record of a configurable BLE device: its BLE id, name, Wi-Fi MAC, two type codes and a
 * millisecond timestamp. The timestamp is set to the current time at construction and is replaced
 * only through setTimestamp.
 */
package com.galdarix.uhome.ble.user.config;

import com.galdarix.library.common.logger.uSDKLogger;

public class BleConfigurableDevice {

	private String bleDevId;
	private String bleName;
	private String wifiMac;
	private int typeMain;
	private int  typeMinor;

	private long timestamp;

	public BleConfigurableDevice(String bleDevId,String bleName, String wifiMac,int typeMain,int typeMinor){
		this.bleDevId = bleDevId;
		this.bleName = bleName;
		this.wifiMac = wifiMac;
		this.typeMain = typeMain;
		this.typeMinor = typeMinor;
		this.timestamp = System.currentTimeMillis();
	}
	
	public String getBleDevId() {
		return bleDevId;
	}

	/**
	 * Null or unchanged ids are ignored, so an update that carries no id cannot clear a known one;
	 * only a real change is logged.
	 */
	public void setBleDevId(String bleDevId) {
		if(bleDevId==null||bleDevId.equals(this.bleDevId)){
			return;
		}else{
			uSDKLogger.d("BleConfigurableDevice update bleDevId from %s to %s",this.bleDevId,bleDevId);
			this.bleDevId = bleDevId;
		}
	}
	
	public String getBleName() {
		return bleName;
	}

	/**
	 * Same rule as setBleDevId: null or an equal name leaves the current name, but the change is
	 * not logged.
	 */
	public void setBleName(String bleName) {
		if(bleName==null || bleName.equals(this.bleName)){
			return;
		}else{
			this.bleName = bleName;
		}
	}

	public String getWifiMac() {
		return wifiMac;
	}

	/**
	 * Unlike the id and name setters, this accepts null and overwrites without a check.
	 */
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

	public void setTimestamp(long timestamp){
		uSDKLogger.d("update %s timestamp to %d",this.bleDevId,timestamp);
		this.timestamp = timestamp;
	}
	
	public long getTimestamp(){
		return this.timestamp;
	}

	@Override
	public String toString() {
		return "BleConfigurableDevice{" +
				"bleDevId=" + bleDevId + ""+
				bleName + "" +
				", wifiMac=" + wifiMac +
				", typeMain=" + typeMain +
				", typeMinor=" + typeMinor +
				", timestamp=" + timestamp +
				"}";
	}
}
