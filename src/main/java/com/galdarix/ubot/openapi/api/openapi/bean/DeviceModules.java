/*
 * One module of a device: its id, its type, and a list of key/value ModulesInfoItem entries. It
 * can be built empty or with all three values at once.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

import java.util.List;

public class DeviceModules{

	public List<ModulesInfoItem> moduleInfos;

	public String moduleId;

	public String moduleType;

	public DeviceModules() {
		super();
	}

	public DeviceModules(String moduleId, String moduleType, List<ModulesInfoItem> moduleInfos) {

		this.moduleId = moduleId;
		this.moduleType = moduleType;
		this.moduleInfos = moduleInfos;
	}
}
