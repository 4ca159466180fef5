/*
 * Response bean pairing a city name with one InstantWeatherData reading, on top of the inherited
 * result code and info fields.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.InstantWeatherData;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryInstantWeatherBeanResp extends BaseResult {

		private static final long serialVersionUID = -1702158760337782800L;
		public String cityName;
		public InstantWeatherData weather;
}
