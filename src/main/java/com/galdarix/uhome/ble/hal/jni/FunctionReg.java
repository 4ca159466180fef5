/*
 * Holds one native callback pointer and its context, stored by BleHalDispatcher for each pending
 * request and passed back unchanged to the native response methods.
 */
package com.galdarix.uhome.ble.hal.jni;

public final class FunctionReg {
	
	public static final String SEARCH = "search";
	public static final String CONNECT = "connect";
	public static final String DISCONNECT = "disconnect";
	public static final String GATT_READ = "gattRead";
	public static final String GATT_WRITE = "gattWrite";
	public static final String DEV_CONNECT_STATUS_LISTENER = "DevConnectStatusListener";
	public static final String CHARACTERISTIC_NOTIFICATION = "CharacteristicNotification";
	
	long ctx;   //上下文
	public long respFunc;   //回调函数

	/**
	 * Package-private, so only classes in this package create registrations.
	 */
	FunctionReg(long respFunc,long ctx){
		this.respFunc = respFunc;
		this.ctx = ctx;
	}
	
	@Override
	public String toString() {
		return  "FunctionReg{" +
				"func=" + respFunc +
				", ctx=" + this.ctx +
				"}";
	}
}
