/*
 * Response bean holding a city name and seven WeatherData values in separate numbered fields,
 * beside the inherited result code and info.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.WeatherData;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryWeatherFutureBeanResp extends BaseResult {

		private static final long serialVersionUID = 1975702554406436679L;

		public String cityName;

		/**
		 * No list holds these; readers must address each numbered slot by name.
		 */
		public WeatherData weather1;

		public WeatherData weather2;

		public WeatherData weather3;

		public WeatherData weather4;

		public WeatherData weather5;

		public WeatherData weather6;

		public WeatherData weather7;
}
