/*
 * Request bean pairing a device id with a new name.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class RenameDeviceBeanReq extends BaseRequest {

	private static final long serialVersionUID = -7017785809767663372L;
	
	/**
	 * Not transient here, so both the id and the name are serialized with the bean.
	 */
	public String deviceId;
	
	public String name;
	
	public RenameDeviceBeanReq() { }
	
	public RenameDeviceBeanReq(String deviceId, String name) {
		this.deviceId = deviceId;
		this.name = name;
	}
	
}
