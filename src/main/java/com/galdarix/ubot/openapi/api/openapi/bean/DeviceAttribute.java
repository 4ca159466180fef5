/*
 * Brand and model of a device; the no-argument constructor allows it to be created before its
 * fields are assigned.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

public class DeviceAttribute{

	public String brand;

	public String model;

	public DeviceAttribute() {
		super();
	}

	public DeviceAttribute(String brand, String model) {
		this.brand = brand;
		this.model = model;
	}
}
