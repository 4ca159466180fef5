/*
 * Request bean carrying one model string, which the no-argument constructor leaves null.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceFirmwareVersionBeanReq extends BaseRequest {

	private static final long serialVersionUID = 3480216221536595908L;
	
	public String model;
	
	public QueryDeviceFirmwareVersionBeanReq() { }
	
	public QueryDeviceFirmwareVersionBeanReq(String model) {
		this.model = model;
	}

}
