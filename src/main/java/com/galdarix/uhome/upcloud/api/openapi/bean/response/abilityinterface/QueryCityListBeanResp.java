/*
 * Response bean carrying a list of CityInfo entries in data, together with the result code and
 * info inherited from BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.CityInfo;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

public class QueryCityListBeanResp extends BaseResult {

		private static final long serialVersionUID = 3904395278595930031L;
		public List<CityInfo> data;
}
