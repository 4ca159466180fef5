/*
 * Aggregates a device record: identity strings plus nested attribute, type, version, location,
 * status and baseboard objects, each a separate bean from this package.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class Device extends BaseBean {

	private static final long serialVersionUID = -7271407743934578189L;
	public String id;
	public String mac;
	public String name;
	public DeviceAttribute attrs;
	public DeviceType type;
	public DeviceVersion version;
	public DeviceLocation location;
	public DeviceStatus status;
	public BaseboardVersion baseboard;

	public Device() {
	}

	/**
	 * Assigns all nine references as given. Nested objects are shared with the caller, so later
	 * changes to them show through this Device.
	 */
	public Device(String id, String mac, String name, 
			DeviceAttribute attrs, DeviceType type, DeviceVersion version, 
			DeviceLocation location, DeviceStatus status, 
			BaseboardVersion baseboard) {
		this.id = id;
		this.mac = mac;
		this.name = name;
		this.attrs = attrs;
		this.type = type;
		this.version = version;
		this.location = location;
		this.status = status;
		this.baseboard = baseboard;
	}
}
