/*
 * A single key/value pair describing a device module; either part may be null.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

public class ModulesInfoItem{

	public String key;

	public String value;

	public ModulesInfoItem() {
		super();
	}

	public ModulesInfoItem(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
