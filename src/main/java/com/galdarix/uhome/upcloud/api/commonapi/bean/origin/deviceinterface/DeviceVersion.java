/*
 * Combines the eProtocolVer string with a SmartLink object that holds its own version details.
 * Both are stored as passed, possibly null.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class DeviceVersion extends BaseBean {

	private static final long serialVersionUID = -4601672443930265874L;
	public String eProtocolVer;
	public SmartLink smartlink;

	public DeviceVersion() {
	}

	public DeviceVersion(String eProtocolVer, SmartLink smartlink) {
		this.eProtocolVer = eProtocolVer;
		this.smartlink = smartlink;
	}
}
