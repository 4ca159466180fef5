/*
 * Pairs a city code and name with longitude and latitude as doubles, which stay 0.0 when never
 * set.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 位置信息
 */
public class Location extends BaseBean {

	private static final long serialVersionUID = 1362154038117315489L;
	public String cityCode;
	public String cityName;
	public double longitude;
	public double latitude;

	public Location() {
	}
}
