/*
 * Request bean holding just an application id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryLatestAppVersionBeanReq extends BaseRequest {

	private static final long serialVersionUID = 4132564567711654514L;

	/**
	 * Marked transient, so serialization skips it and the serialized form holds no field of this
	 * class.
	 */
	public transient String appId;
	
	public QueryLatestAppVersionBeanReq() { }
	
	public QueryLatestAppVersionBeanReq(String appId) {
		this.appId = appId;
	}
	
}
