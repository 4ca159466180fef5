/*
 * Request bean carrying a single city code, null unless it is passed to the one-argument
 * constructor.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryWeatherFutureBeanReq extends BaseRequest {

	private static final long serialVersionUID = 811224579562038633L;
	
	public String cityCode;
	
	public QueryWeatherFutureBeanReq() { }
	
	public QueryWeatherFutureBeanReq(String cityCode) {
		this.cityCode = cityCode;
	}
}
