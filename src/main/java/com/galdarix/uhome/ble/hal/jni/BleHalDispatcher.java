/*
 * Connects native BLE requests to the Java BLE controller through a table of pending callbacks.
 * Each start call stores the native callback pointer and context under a key built by computeId
 * from the operation name and its arguments, then asks BleController to act. Each send*Resp call
 * rebuilds the same key from its own arguments, looks the registration up and hands the result to
 * the matching BleHalJNI native method. Connect, disconnect, read and write registrations are
 * dropped after their first answer; search, status and notify registrations stay until stopSearch,
 * removeDevConnectStatusListener or stopNotification removes them, so they can answer many times.
 * A response with no matching registration is silently dropped.
 */
package com.galdarix.uhome.ble.hal.jni;

import android.util.SparseArray;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.hal.facade.BleController;

import java.util.concurrent.atomic.AtomicBoolean;

public class BleHalDispatcher {
	
	/**
	 * Holder class delays creating the single dispatcher until getInstance first runs; JVM class
	 * initialization makes that creation happen once.
	 */
	private static class BleHalDispatcherHolder{
		private static BleHalDispatcher instance = new BleHalDispatcher();
	}

	public static BleHalDispatcher getInstance(){
		return BleHalDispatcherHolder.instance;
	}

	/**
	 * Set once by ensureInit and never cleared.
	 */
	private AtomicBoolean  initialized;
	/**
	 * Keyed by computeId hashes; put replaces any earlier registration under the same key, so a
	 * second request for the same operation and arguments takes over the callback of the first.
	 */
	private SparseArray<FunctionReg> callbacks;
	
	private BleHalDispatcher(){
		callbacks = new SparseArray<FunctionReg>();
		initialized = new AtomicBoolean(false);
	}
	
	/**
	 * The flag is checked again inside the lock and set before BleHalJNI.init runs, so only the
	 * first thread through calls init, and later calls return without locking.
	 */
	public void ensureInit(){
		if(!initialized.get()){
			synchronized (this) {
				if(!initialized.get()){
					initialized.set(true);
					BleHalJNI.init();
				}
			}
		}
	}
	
	/**
	 * Search uses one fixed key with no arguments, so only one search callback exists at a time
	 * and a new search replaces the previous one.
	 */
	public void startSearch(int durationMs,int times,long respFunc,long ctx){
		int id = this.computeId("search");
		callbacks.put(id, new FunctionReg(respFunc, ctx));
		BleController.getInstance().startScan(durationMs,times);
	}
	
	public void stopSearch(){
		BleController.getInstance().stopScan();
		int id = this.computeId("search");
		callbacks.remove(id);
	}
	
	/**
	 * The registration is kept after answering so every device found during one scan reaches the
	 * same native callback; null strings and data become "" and an empty array before crossing to
	 * native code.
	 */
	public void sendSearchResp(int code,String address,String serialNo,byte[]bytes){
		int id = this.computeId("search");
		FunctionReg func = callbacks.get(id);
		if(null != func){
			BleHalJNI.searchResp(code,(address == null)?"":address,(serialNo==null)?"":serialNo,(bytes == null)?new byte[0]:bytes,func.respFunc, func.ctx);
		}
	}
	
	public void startConnect(String address,long respFunc,long ctx){
		uSDKLogger.d("","","connect address = %s,respFunc = %d, ctx = %d",address,respFunc,ctx);

		int id = this.computeId("connect",address);
		callbacks.put(id, new FunctionReg(respFunc, ctx));
		BleController.getInstance().connect(address); 
	}
	
	/**
	 * Removing the entry after answering means a second connect result for the same address is
	 * dropped until startConnect registers again.
	 */
	public void sendConnectResp(int code, String address, String jsonStr){
		int id = this.computeId("connect",address);
		FunctionReg func = callbacks.get(id);
		uSDKLogger.d("","","sendConnectResp address = %s, func = %s, code = %d", address, func,code);
		if(null != func){
			BleHalJNI.connectResp(code,(address == null)?"":address,(jsonStr == null)?"":jsonStr, func.respFunc, func.ctx);
			callbacks.remove(id);
		}
	}
	
	public void startDisconnect(String address,long respFunc,long ctx){
		uSDKLogger.d("","","disconnect address = %s,respFunc = %d, ctx = %d",address,respFunc,ctx);

		int id = this.computeId("disconnect",address);
		callbacks.put(id, new FunctionReg(respFunc, ctx));
		BleController.getInstance().disconnect(address);
	}
	
	public void sendDisconnectResp(int code, String address){
		int id = this.computeId("disconnect",address);
		FunctionReg func = callbacks.get(id);
		uSDKLogger.d("","","sendDisconnectResp address = %s, func = %s, code = %d", address, func, code );
		if(null != func){
			BleHalJNI.disconnectResp(code, (address == null)?"":address, func.respFunc, func.ctx);
			callbacks.remove(id);
		}
	}
	
	public void startRead(String address,String service,String character,long respFunc,long ctx){
		uSDKLogger.d("","","readCharacteristic address = %s,character = %s,respFunc = %d, ctx = %d",address,character,respFunc,ctx);

		int id = this.computeId("read",address,service,character);
		callbacks.put(id, new FunctionReg(respFunc, ctx));
		BleController.getInstance().readCharacteristic(address, service, character);
	}
	
	public void sendReadResp(int code, String address,String service, String character, byte[] datas){  
		int id = this.computeId("read",address,service,character);
		FunctionReg func = callbacks.get(id);
		uSDKLogger.d("","","sendReadResp address = %s,character = %s,func = %s, code = %d", address,character, func, code);
		if(null != func){
			BleHalJNI.readResp(code,(address == null)?"":address,(service == null)?"":service,(character == null)?"":character,(datas == null)?new byte[0]:datas,func.respFunc,func.ctx);
			callbacks.remove(id);
		}
	}
	
	public void startWrite(String address,String service,String character,byte[] datas,long respFunc,long ctx){
		uSDKLogger.d("","","writeCharacteristic address = %s,character = %s,respFunc = %d, ctx = %d",address,character,respFunc,ctx);

		int id = this.computeId("write",address,service,character);
		callbacks.put(id, new FunctionReg(respFunc, ctx));
		BleController.getInstance().writeCharacteristic(address, service, character, datas);
	}
	
	public void sendWriteResp(int code,String address,String service,String character){
		int id = this.computeId("write",address,service,character);
		FunctionReg func = callbacks.get(id);
		uSDKLogger.d("","","sendWriteResp address = %s,character = %s,func = %s, code = %d", address,character, func, code);
		if(null != func){
			BleHalJNI.writeResp(code,(address == null)?"":address,(service == null)?"":service, (character == null)?"":character, func.respFunc, func.ctx);
			callbacks.remove(id);
		}
	}
	
	/**
	 * Returns the controller's connection state at registration time; later changes arrive through
	 * sendDevConnectStatusResp under the same "status" key.
	 */
	public int addDevConnectStatusListener(String address,long respFunc,long ctx){
		uSDKLogger.d("","","setDevConnectStatusListener %s-%d-%d",address,respFunc,ctx);
		int id = computeId("status",address);
		callbacks.put(id,new FunctionReg(respFunc,ctx));

		return BleController.getInstance().getConnectionState(address);
	}
	
	public int removeDevConnectStatusListener(String address){
		uSDKLogger.d("","","rmDevConnectStatusListener %s",address);
		int id = computeId("status",address);
		callbacks.remove(id);
		return BleController.getInstance().getMtu(address);
	}
	
	/**
	 * The listener is not removed here, so each status change for this address is passed on until
	 * removeDevConnectStatusListener runs.
	 */
	public void sendDevConnectStatusResp(int status,String address){
		int id = computeId("status",address);
		FunctionReg func = callbacks.get(id);
		uSDKLogger.d("","","devConnectStatusResp address = %s,state = %d,func = %s",address,status,func);
		if(null != func){
			BleHalJNI.devConnectStatusResp(status,(address == null)?"":address, func.respFunc, func.ctx);
		}
	}
	
	public void startNotification(String address,String service,String character,long respFunc,long ctx){
		int id = computeId("notify",address,service,character);
		callbacks.put(id, new FunctionReg(respFunc, ctx));
		BleController.getInstance().enableNotification(address, service, character);
	}
	
	/**
	 * The key is removed before notifications are disabled, so any value arriving in between finds
	 * no registration and is dropped.
	 */
	public void stopNotification(String address,String service,String character){
		int id = computeId("notify",address,service,character);
		callbacks.remove(id);
		BleController.getInstance().disableNotification(address, service, character);
	}
	
	/**
	 * Unlike the other responses, datas goes to native code as received, without an empty-array
	 * substitute.
	 */
	public void sendNotifyCharacteristicResp(String address,String service, String character, byte[]datas){
		uSDKLogger.d("","","characteristicNotificationResp %s (%s) = %s" ,address,character,StringUtil.printHex(datas));
		int id = computeId("notify",address,service,character);
		FunctionReg reg = callbacks.get(id);
		if(null!=reg){
			BleHalJNI.notifyCharacteristicResp((address == null)?"":address,(service == null)?"":service, (character == null)?"":character, datas, reg.respFunc,reg.ctx);
		}
	}
	
	// Callback key: hash code of the concatenated arguments
	private int computeId(String... args){
		// Arguments are joined with no separator and the string's hashCode is the key, e.g.
		// ("connect","AA:BB") hashes "connectAA:BB"; a null argument appends the text "null", so a
		// null address still yields a stable key.
		StringBuilder builder = new StringBuilder();
		for(String str : args){
			builder.append(str);
		}
		return builder.toString().hashCode();
	}

}
