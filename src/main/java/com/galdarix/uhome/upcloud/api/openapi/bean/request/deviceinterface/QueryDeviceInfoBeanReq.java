/*
 * Request bean holding a device id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceInfoBeanReq extends BaseRequest {

	private static final long serialVersionUID = 7832149033771818121L;
	
	/**
	 * Transient, so the id is left out of this bean's serialized form.
	 */
	public transient String deviceId;
	
	public QueryDeviceInfoBeanReq() { }
	
	public QueryDeviceInfoBeanReq(String deviceId) {
		this.deviceId = deviceId;
	}

}
