/*
 * Records whether a device is online.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class DeviceStatus extends BaseBean {

	private static final long serialVersionUID = -84357147957279149L;
	public boolean online;

	/**
	 * The empty constructor leaves online as false, the Java default for boolean.
	 */
	public DeviceStatus() {
	}

	public DeviceStatus(boolean online) {
		this.online = online;
	}
}
