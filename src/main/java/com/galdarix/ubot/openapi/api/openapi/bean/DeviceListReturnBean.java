/*
 * Response of downloadUserDevices: the BaseResponse fields plus the devices listed under
 * deviceinfos, which stays null until set.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

import com.galdarix.ubot.openapi.protocol.BaseResponse;

import java.util.List;

public class DeviceListReturnBean extends BaseResponse {

	private List<Device> deviceinfos;

	public List<Device> getDeviceinfos() {
		return deviceinfos;
	}

	public void setDeviceinfos(List<Device> deviceinfos) {
		this.deviceinfos = deviceinfos;
	}
}
