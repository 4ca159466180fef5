/*
 * Native-facing entry point for BLE requests and results. The static on* methods log each request
 * and pass it, with its native callback pointer and context, to the BleHalDispatcher singleton.
 * The native *Resp methods carry results back and are called by the dispatcher with the pointer
 * and context it stored for that request. The native init is called through
 * BleHalDispatcher.ensureInit.
 */
package com.galdarix.uhome.ble.hal.jni;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Arrays;

public final class BleHalJNI {
	
	public static native void init();
	
	public static void onSearch(int durationMs, int times,long respFunc,long ctx){
		uSDKLogger.i("","","durationMs = %d,times = %s",durationMs,times);
		BleHalDispatcher.getInstance().startSearch(durationMs, times, respFunc, ctx);
	}
	
	public static void onStopSearch(){
		uSDKLogger.i("","","");
		BleHalDispatcher.getInstance().stopSearch();
	}
	
	public static void onConnect(String address,long respFunc,long ctx){
		uSDKLogger.i("","","address = %s",address);
		BleHalDispatcher.getInstance().startConnect(address, respFunc, ctx);
	}
	
	public static void onDisconnect(String address,long respFunc,long ctx){
		uSDKLogger.i("","","address = %s",address);
		BleHalDispatcher.getInstance().startDisconnect(address,respFunc,ctx);
	}
	
	public static void onGattRead(String address,String service,String character,long respFunc,long ctx){
		uSDKLogger.i("","","address = %s,service = %s,character = %s",address,service,character);
		BleHalDispatcher.getInstance().startRead(address, service, character, respFunc, ctx);
	}

	public static void onGattWrite(String address, String service, String character, byte[] data, long respFunc, long ctx) {
		uSDKLogger.i("","","address = %s,service = %s,character = %s,data = %s",address,service,character, Arrays.toString(data));
		BleHalDispatcher.getInstance().startWrite(address, service, character, data, respFunc, ctx);
	}

	/**
	 * Returns what the dispatcher returns: the current connection state when adding a listener, or
	 * the result of removeDevConnectStatusListener when removing.
	 */
	public static int onSetDevConnectStatusListener(String address,long respFunc,long ctx){
		uSDKLogger.i("","","address = %s,respFunc = %d,ctx = %d",address,respFunc,ctx);
		int ret;
		// A zero callback and context means the listener is being removed
		if(0L == respFunc && 0L == ctx ){
			ret = BleHalDispatcher.getInstance().removeDevConnectStatusListener(address);
		}else{
			ret = BleHalDispatcher.getInstance().addDevConnectStatusListener(address, respFunc, ctx);
		}
		uSDKLogger.i("","","address = %s,respFunc = %d,ctx = %d,ret = %d",address,respFunc,ctx,ret);
		return ret;
	}

	/**
	 * The registration persists, so each notification for this characteristic is delivered to
	 * respFunc until the dispatcher's stopNotification removes it.
	 */
	public static void enableCharacteristicNotification(String address,String service,String character,long respFunc,long ctx){
		uSDKLogger.i("","","address = %s,service = %s,character = %s",address,service,character);
		BleHalDispatcher.getInstance().startNotification(address,service,character,respFunc,ctx);
	}

	/**
	 * respFunc and ctx must be the values the original request came with; the dispatcher supplies
	 * them from its table.
	 */
	public static native void searchResp(int result,String address,String serialNo,byte[]blAddr,long respFunc,long ctx);
	
	public static native void connectResp(int code, String address, String jsonStr,long respFunc,long ctx);
	
	public static native void disconnectResp(int code,String address,long respFunc,long ctx);
	
	public static native void readResp(int code,String address,String service,String character, byte[] datas,long respFunc,long ctx);
	
	public static native void writeResp(int code,String address,String service,String character,long respFunc,long ctx);
	
	public static native void devConnectStatusResp(int status, String address,long respFunc,long ctx);
	
	public static native void notifyCharacteristicResp(String address,String service,String character, byte[] datas,long respFunc,long ctx);

}
