/*
 * Describes one action a recipe runs: an action name, the target device id kept in mac, and a raw,
 * untyped parameter map. Recipe keeps a list of these.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.Map;

public class Action extends BaseBean {

	private static final long serialVersionUID = -3713788429646484420L;

	// 名称
	public String actionName;
	// 设备id
	public String mac;
	// 参数
	public Map parameters;

	public Action() {
	}

	public Action(String actionName, String mac, Map parameters) {
		this.actionName = actionName;
		this.mac = mac;
		this.parameters = parameters;
	}
}
