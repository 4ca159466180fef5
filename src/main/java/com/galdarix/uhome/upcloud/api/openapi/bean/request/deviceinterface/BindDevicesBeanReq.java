/*
 * Request bean pairing a user id with a list of Device objects to bind.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

public class BindDevicesBeanReq extends BaseRequest {

	private static final long serialVersionUID = -8924151758295711355L;

	/**
	 * Transient, so the user id is left out when this bean is serialized, and only the devices
	 * list among its own fields is written.
	 */
	public transient String userId;
	
	public List<Device> devices;
	
	public BindDevicesBeanReq() { }
	
	public BindDevicesBeanReq(String userId, List<Device> devices) {
		this.userId = userId;
		this.devices = devices;
	}
	
}
