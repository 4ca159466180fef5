/*
 * Holds a current weather snapshot in which every value, including temperature, humidity and
 * update time, is a string, so no number format or unit is enforced here.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 实时天气
 */
public class InstantWeatherData extends BaseBean {

	private static final long serialVersionUID = 503785031168745946L;
	public String weather;
	public String temperature;
	public String humidity;
	public String windDirection;
	public String windPower;
	public String pm25;
	public String updateTime;

	public InstantWeatherData() {
	}
}
