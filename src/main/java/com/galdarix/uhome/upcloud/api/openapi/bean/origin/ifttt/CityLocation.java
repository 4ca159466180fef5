/*
 * User location for a recipe, given as a location type code, a city code, and numeric longitude
 * and latitude. Unlike DeviceLocation, the coordinates are doubles that default to 0.0.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class CityLocation extends BaseBean {

	private static final long serialVersionUID = 281954244129155471L;

	// 定位类型
	public int locationType;

	// 用户城市code
	public String cityCode;

	// 经度
	public double longitude;
	// 纬度
	public double latitude;

	public CityLocation() {
	}

	public CityLocation(int locationType, String cityCode, double longitude, double latitude) {
		this.locationType = locationType;
		this.cityCode = cityCode;
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
