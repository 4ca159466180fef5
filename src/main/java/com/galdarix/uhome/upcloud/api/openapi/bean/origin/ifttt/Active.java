/*
 * Flat record linking one trigger to one action: an id, the trigger type, the trigger and action
 * device ids with their device types, and the name of the action to execute.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class Active extends BaseBean {

	private static final long serialVersionUID = 2222507704696388053L;

	// 标识
	public String id;
	// 触发类型
	public String triggerType;
	// 触发设备id
	public String triggerMac;
	// 执行指令
	public String actionName;
	// 被执行设备id
	public String actionMac;
	// 触发设备类型
	public String triggerDeviceType;
	// 执行设备的类型
	public String actionDeviceType;

	public Active() {
	}

	/**
	 * Takes seven strings in field order, so swapped arguments compile without error.
	 */
	public Active(String id, String triggerType, String triggerMac,
			String actionName, String actionMac, String triggerDeviceType,
			String actionDeviceType) {
		this.id = id;
		this.triggerType = triggerType;
		this.triggerMac = triggerMac;
		this.actionName = actionName;
		this.actionMac = actionMac;
		this.triggerDeviceType = triggerDeviceType;
		this.actionDeviceType = actionDeviceType;
	}
}
