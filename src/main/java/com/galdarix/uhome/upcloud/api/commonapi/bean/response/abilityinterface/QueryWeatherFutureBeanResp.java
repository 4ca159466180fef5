/*
 * Response giving a city name and seven WeatherData entries held in separate fields weather1 to
 * weather7 rather than a list.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.WeatherData;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 天气预报
 */
public class QueryWeatherFutureBeanResp extends BaseResult {

	private static final long serialVersionUID = 3189492643667409950L;
	public String cityName;
	
	/**
	 * Each of the seven fields is null until assigned, so readers must check every one.
	 */
	public WeatherData weather1;
	public WeatherData weather2;
	public WeatherData weather3;
	public WeatherData weather4;
	public WeatherData weather5;
	public WeatherData weather6;
	public WeatherData weather7;
}
