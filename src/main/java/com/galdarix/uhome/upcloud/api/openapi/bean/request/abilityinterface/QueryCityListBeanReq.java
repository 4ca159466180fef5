/*
 * Request bean carrying a city name as its single field, set by the one-argument constructor or
 * left null by the empty one.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryCityListBeanReq extends BaseRequest {

	private static final long serialVersionUID = -2738565560083710201L;
	
	public String cityName;
	
	public QueryCityListBeanReq() { }
	
	public QueryCityListBeanReq(String cityName) {
		this.cityName = cityName;
	}

}
