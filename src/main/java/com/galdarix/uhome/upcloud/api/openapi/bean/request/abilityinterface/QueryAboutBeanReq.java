/*
 * Request bean holding only an application id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryAboutBeanReq extends BaseRequest {

	private static final long serialVersionUID = 240764088754373282L;

	/**
	 * Transient, so serialization leaves it out and the id stays only on the in-memory object.
	 */
	public transient String appId;
	
	public QueryAboutBeanReq() { }
	
	public QueryAboutBeanReq(String appId) {
		this.appId = appId;
	}
}
