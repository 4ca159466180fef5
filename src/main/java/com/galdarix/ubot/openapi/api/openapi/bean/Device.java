/*
 * Holds one device entry of the device-list response: its id, name, type, Wi-Fi type, product name
 * and code, and online flag. It also carries nested location, type info, module list and
 * brand/model attributes. Its fields are filled by deserialization or by the setters and read back
 * through getters. Some fields are private and others public, yet every field also has an accessor
 * pair.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

import java.util.List;

public class  Device{

	private String deviceId;
	private String deviceName;
	private String deviceType;
	private String wifiType;
	private String productNameT;
	private String productCodeT;
	/**
	 * A primitive, so it reads false rather than null when it is never set.
	 */
	private boolean online;
	public String smartIndex;
	public String sort;
	public DeviceLocation location;
	public DeviceTypeInfo typeInfo;
	/**
	 * One entry per module, each holding its own key/value info items; null until set.
	 */
	public List<DeviceModules> deviceModules;
	/**
	 * Brand and model pair, null until set.
	 */
	public DeviceAttribute attrs;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getWifiType() {
		return wifiType;
	}

	public void setWifiType(String wifiType) {
		this.wifiType = wifiType;
	}

	public String getProductNameT() {
		return productNameT;
	}

	public void setProductNameT(String productNameT) {
		this.productNameT = productNameT;
	}

	public String getProductCodeT() {
		return productCodeT;
	}

	public void setProductCodeT(String productCodeT) {
		this.productCodeT = productCodeT;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getSmartIndex() {
		return smartIndex;
	}

	public void setSmartIndex(String smartIndex) {
		this.smartIndex = smartIndex;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public List<DeviceModules> getDeviceModules() {
		return deviceModules;
	}

	public void setDeviceModules(List<DeviceModules> deviceModules) {
		this.deviceModules = deviceModules;
	}
	public DeviceAttribute getAttrs() {
		return attrs;
	}

	public void setAttrs(DeviceAttribute attrs) {
		this.attrs = attrs;
	}


	public DeviceLocation getLocation() {
		return location;
	}
	public void setLocation(DeviceLocation location) {
		this.location = location;
	}



	public DeviceTypeInfo getTypeInfo() {
		return typeInfo;
	}
	public void setTypeInfo(DeviceTypeInfo typeInfo) {
		this.typeInfo = typeInfo;
	}
	
}
