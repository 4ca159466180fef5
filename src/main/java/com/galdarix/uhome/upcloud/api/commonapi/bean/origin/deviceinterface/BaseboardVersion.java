/*
 * Holds the software and hardware version strings of a baseboard.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class BaseboardVersion extends BaseBean {

	private static final long serialVersionUID = 5790264283690831859L;
	public String software;
	public String hardware;

	public BaseboardVersion() {
	}

	/**
	 * The second parameter, hareware, is copied into the hardware field.
	 */
	public BaseboardVersion(String software, String hareware) {
		this.software = software;
		this.hardware = hareware;
	}
}
