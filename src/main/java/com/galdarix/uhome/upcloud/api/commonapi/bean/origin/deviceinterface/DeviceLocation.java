/*
 * Stores longitude, latitude and a city code as strings, so coordinates are not parsed or range
 * checked here.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class DeviceLocation extends BaseBean {

	private static final long serialVersionUID = -2336209038589094137L;
	public String longitude;
	public String latitude;
	public String cityCode;

	public DeviceLocation() {
	}

	/**
	 * Note the order: longitude comes before latitude.
	 */
	public DeviceLocation(String longitude, String latitude, String cityCode) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.cityCode = cityCode;
	}
}
