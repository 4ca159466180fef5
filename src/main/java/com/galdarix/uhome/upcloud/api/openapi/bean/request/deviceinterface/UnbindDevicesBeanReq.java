/*
 * Request bean holding a single device id, and the field is not transient, so it goes into the
 * serialized form.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UnbindDevicesBeanReq extends BaseRequest {

	private static final long serialVersionUID = 6422375021526505106L;

	public String deviceId;
	
	public UnbindDevicesBeanReq() { }
	
	public UnbindDevicesBeanReq(String deviceId) {
		this.deviceId = deviceId;
	}
	
}
