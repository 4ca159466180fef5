/*
 * Request bean carrying one city code, its only field, which the no-argument constructor leaves
 * null.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryInstantWeatherBeanReq extends BaseRequest {

	private static final long serialVersionUID = 5550798655191700923L;
	
	public String cityCode;
	
	public QueryInstantWeatherBeanReq() { }
	
	public QueryInstantWeatherBeanReq(String cityCode) {
		this.cityCode = cityCode;
	}
	
}
