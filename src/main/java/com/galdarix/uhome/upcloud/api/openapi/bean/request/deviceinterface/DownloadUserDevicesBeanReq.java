/*
 * Request bean with two filter strings, a main type and a type id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class DownloadUserDevicesBeanReq extends BaseRequest {

	private static final long serialVersionUID = -6356794938905704742L;
	
	public String mainType;
	
	public String typeId;
	
	/**
	 * Starts both filters as empty strings instead of null, whereas the two-argument constructor
	 * stores whatever it is given, null included.
	 */
	public DownloadUserDevicesBeanReq() {
		mainType = "";
		typeId = "";
	}
	
	public DownloadUserDevicesBeanReq(String type, String typeIdentifier) {
		this.mainType = type;
		this.typeId = typeIdentifier;
	}
	
}
