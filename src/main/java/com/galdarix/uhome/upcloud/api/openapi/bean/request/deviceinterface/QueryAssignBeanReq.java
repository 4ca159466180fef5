/*
 * Request bean carrying user, application, version, platform and model strings, none of them
 * transient.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryAssignBeanReq extends BaseRequest {

	private static final long serialVersionUID = -8612457144244709459L;
	
	public String usdkVers;
	
	public String userId;
	
	public String appId;
	
	public String platform;
	
	public String model;
	
	public QueryAssignBeanReq() { }
	
	/**
	 * Parameter order differs from field order, because userId and appId come before usdkVers, so
	 * callers must pass arguments in this order.
	 */
	public QueryAssignBeanReq(String userId, String appId, String usdkVers,
			String platform, String model) {
		this.userId = userId;
		this.appId = appId;
		this.usdkVers = usdkVers;
		this.platform = platform;
		this.model = model;
	}
	
	/**
	 * Sets only usdkVers, and the other four fields stay null.
	 */
	public QueryAssignBeanReq(String usdkVers) {
		this.usdkVers = usdkVers;
	}

}
