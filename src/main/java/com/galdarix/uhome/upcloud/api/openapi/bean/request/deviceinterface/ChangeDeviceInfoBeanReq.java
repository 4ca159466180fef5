/*
 * Request bean holding a device id and one Device object with new details.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ChangeDeviceInfoBeanReq extends BaseRequest {

	private static final long serialVersionUID = 5086456162261696089L;
	
	/**
	 * Transient, so serialization skips the device id and writes only the Device field of this
	 * class.
	 */
	public transient String deviceId;
	
	public Device devices;
	
	public ChangeDeviceInfoBeanReq() { }
	
	public ChangeDeviceInfoBeanReq(String deviceId, Device devices) {
		this.deviceId = deviceId;
		this.devices = devices;
	}
}
