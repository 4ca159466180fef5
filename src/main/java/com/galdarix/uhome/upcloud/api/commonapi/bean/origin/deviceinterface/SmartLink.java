/*
 * Holds four SmartLink strings, nested inside DeviceVersion: the software, hardware and devfile
 * versions plus the platform.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class SmartLink extends BaseBean {

	private static final long serialVersionUID = 3752375411380335500L;
	public String smartLinkSoftwareVersion;
	public String smartLinkHardwareVersion;
	public String smartLinkDevfileVersion;
	public String smartLinkPlatform;

	public SmartLink() {
	}

	/**
	 * All four parameters are strings in the same order as the fields, so a swapped argument
	 * compiles and lands in the wrong field.
	 */
	public SmartLink(String smartLinkSoftwareVersion,
			String smartLinkHardwareVersion, String smartLinkDevfileVersion,
			String smartLinkPlatform) {
		this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
		this.smartLinkHardwareVersion = smartLinkHardwareVersion;
		this.smartLinkDevfileVersion = smartLinkDevfileVersion;
		this.smartLinkPlatform = smartLinkPlatform;
	}
}
