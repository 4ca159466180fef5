/*
 * Wraps a uSDKDevice through BaseControl and offers one command, writing a boolean to the
 * onOffStatus attribute via basicControl.
 */
package com.galdarix.ubot.control;

import com.galdarix.uhome.usdk.api.uSDKDevice;

/**
 * {60}新风系统控制类
 */
public class PrimaryAirControl_60 extends BaseControl{

	private final String TAG = "PrimaryAirControl_60";
	
	public PrimaryAirControl_60(uSDKDevice mDevice) {
		super(mDevice);
	}
	
	/**
	 * 开关控制
	 */
	public void setOnOffStatus(boolean value) {
		String action = "onOffStatus";
		// The tag passed on is the class tag joined directly to the method name, giving
		// "PrimaryAirControl_60setOnOffStatus".
		basicControl(action, value, TAG+"setOnOffStatus");
	}

}
