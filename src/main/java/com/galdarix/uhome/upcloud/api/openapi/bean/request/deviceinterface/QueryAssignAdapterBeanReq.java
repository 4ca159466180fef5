/*
 * Request bean with an application id, an id and an ip string.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryAssignAdapterBeanReq extends BaseRequest {

	private static final long serialVersionUID = -7913216297957453617L;
	
	/**
	 * Transient, so only id and ip are kept when this class's fields are serialized.
	 */
	public transient String appId;
	
	public String id;
	
	public String ip;
	
	public QueryAssignAdapterBeanReq() { }
	
	public QueryAssignAdapterBeanReq(String appId, String id, String ip) {
		this.appId = appId;
		this.id = id;
		this.ip = ip;
	}
	
}
