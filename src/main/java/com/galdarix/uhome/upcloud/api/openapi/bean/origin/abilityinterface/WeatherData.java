/*
 * Holds one day's forecast (date, weather, max and min temperature, wind), all as plain strings
 * with no parsing.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 天气预报(一天)
 */
public class WeatherData extends BaseBean {

	private static final long serialVersionUID = 3795899571916576072L;
	public String date;
	public String weather;
	public String tempMax;
	public String tempMin;
	public String wind;

	public WeatherData() {
	}
}
