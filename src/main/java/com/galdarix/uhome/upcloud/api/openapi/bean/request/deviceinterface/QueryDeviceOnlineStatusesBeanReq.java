/*
 * Request bean holding one device id, the same shape as the device info request.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceOnlineStatusesBeanReq extends BaseRequest {

	private static final long serialVersionUID = 7832149033771818121L;
	
	/**
	 * Transient, so serialization leaves the id out.
	 */
	public transient String deviceId;
	
	public QueryDeviceOnlineStatusesBeanReq() { }
	
	public QueryDeviceOnlineStatusesBeanReq(String deviceId) {
		this.deviceId = deviceId;
	}

}
