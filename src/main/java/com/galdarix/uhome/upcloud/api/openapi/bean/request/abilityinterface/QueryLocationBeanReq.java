/*
 * Request bean carrying the strings longs and lat, passed to the constructor in that order, with
 * no parsing or range check.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryLocationBeanReq extends BaseRequest {

	private static final long serialVersionUID = -8184130855538793587L;
	
	public String longs;
		
	public String lat;
	
	public QueryLocationBeanReq() { }
	
	public QueryLocationBeanReq(String longs, String lat) {
		this.longs = longs;
		this.lat = lat;
	}

}
