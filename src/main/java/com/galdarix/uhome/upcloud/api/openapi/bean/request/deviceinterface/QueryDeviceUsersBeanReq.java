/*
 * Request bean holding one device id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceUsersBeanReq extends BaseRequest {

	private static final long serialVersionUID = 7832149033771818121L;
	
	/**
	 * Transient, so the id is not part of the serialized form of this class.
	 */
	public transient String deviceId;
	
	public QueryDeviceUsersBeanReq() { }
	
	public QueryDeviceUsersBeanReq(String deviceId) {
		this.deviceId = deviceId;
	}

}
