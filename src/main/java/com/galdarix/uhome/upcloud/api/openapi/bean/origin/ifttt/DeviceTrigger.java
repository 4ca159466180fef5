/*
 * Trigger based on a device: a trigger type, the device id in mac, and a list of property
 * conditions, each naming a property, an operator and a value.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.List;

public class DeviceTrigger extends BaseBean {

	private static final long serialVersionUID = -335769340287441028L;

	// 触发类型
	public String triggerType;

	// 触发设备的id
	public String mac;

	public List<DeviceTriggerProperty> properties;

	public DeviceTrigger() {
	}

	public DeviceTrigger(String triggerType, String mac, List<DeviceTriggerProperty> properties) {
		this.triggerType = triggerType;
		this.mac = mac;
		this.properties = properties;
	}

}
