/*
 * Classifies a device by four strings: type, subType, specialCode and typeIdentifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class DeviceType extends BaseBean {

	private static final long serialVersionUID = 684003891085030827L;
	public String type;
	public String subType;
	public String specialCode;
	public String typeIdentifier;

	public DeviceType() {
	}

	/**
	 * Arguments are assigned in declaration order. Since all of them are strings, the compiler
	 * cannot catch a swapped pair.
	 */
	public DeviceType(String type, String subType, String specialCode,
			String typeIdentifier) {
		this.type = type;
		this.subType = subType;
		this.specialCode = specialCode;
		this.typeIdentifier = typeIdentifier;
	}
}
