/*
 * Holds a device's brand and model strings. The empty constructor leaves both null, and the other
 * sets them in that order.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class DeviceAttribute  extends BaseBean{

	private static final long serialVersionUID = 1931670264949014123L;
	public String brand ;
	public String model;
	
	public DeviceAttribute(){
		
	}
	
	public DeviceAttribute(String brand,String model){
		this.brand = brand;
		this.model = model;
	}
}
