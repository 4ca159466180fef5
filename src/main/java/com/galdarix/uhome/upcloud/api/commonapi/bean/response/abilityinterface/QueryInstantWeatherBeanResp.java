/*
 * Response giving a city name and one InstantWeatherData snapshot beside the inherited status
 * fields.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.InstantWeatherData;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 实时天气
 */
public class QueryInstantWeatherBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	
	public String cityName;
	/**
	 * Null until assigned, independently of cityName.
	 */
	public InstantWeatherData weather;
}
