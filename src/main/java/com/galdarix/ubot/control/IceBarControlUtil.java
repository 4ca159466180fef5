/*
 * Reads an ice bar's light, lock and temperature settings from a device attribute list and writes
 * single attributes back through one shared instance. The light and lock readers treat an
 * attribute as set only when its value equals its own code. The temperature readers parse the
 * value, or give -1 when it is absent. setIceBar reports a write's outcome to a Handler.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.List;

public class IceBarControlUtil {
	private static IceBarControlUtil iceBarControlUtil;

	private IceBarControlUtil() {
	}

	public static IceBarControlUtil getInstance() {
		if (iceBarControlUtil == null) {
			iceBarControlUtil = new IceBarControlUtil();
		}
		return iceBarControlUtil;
	}

	public String M_TYPE = "type";
	public String M_VALUE = "value";

	/**
	 * Each code is both the attribute name looked up and the value that attribute holds when the
	 * setting is active.
	 */
	public String lightAutoMode = "20800J";//灯自动模式
	public String lightOpenLong = "20800K";//灯常开
	public String upTemp = "20800X";//温度调节
	public String downTemp = "20800Z";
	public String lock = "208001";//锁定
	public String unLock = "208002";//解锁

	public boolean getLightAutoMode(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(lightAutoMode, properties);
		boolean onoffstatus = false;
		if (data != null) {
			if (data.equals(lightAutoMode)) {
				onoffstatus = true;
			} else if (data.equals("")) {
				onoffstatus = false;
			}
		}
		return onoffstatus;
	}

	/**
	 * True only when the lock attribute's value is the lock code; a missing, empty or other value
	 * gives false.
	 */
	public boolean getLock(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(lock, properties);
		boolean onoffstatus = false;
		if (data != null) {
			if (data.equals(lock)) {
				onoffstatus = true;
			} else if (data.equals("")) {
				onoffstatus = false;
			}
		}
		return onoffstatus;
	}

	/**
	 * Returns -1 for a missing attribute; a non-numeric value makes parseInt throw
	 * NumberFormatException. getTempDown does the same for downTemp.
	 */
	public int getTempUp(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(upTemp, properties);
		int temp = -1;
		if(data != null)
			temp = Integer.parseInt(data);
		return temp;
	}
	public int getTempDown(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(downTemp, properties);
		int temp = -1;
		if(data != null)
			temp = Integer.parseInt(data);
		return temp;
	}
	
	/**
	 * The last matching attribute wins; no match or an empty list gives null.
	 */
	private String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {
		String str_Current_status = null;
		for (int i = 0; i < currentproperties.size(); i++) {

			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}

	/**
	 * Returns before the write completes; the callback sends one Message with the attribute and
	 * value, what 1 on RET_USDK_OK and 0 otherwise.
	 */
	public void setIceBar(uSDKDevice device, final String attr, final String value, final Handler handler) {
		device.writeAttribute(attr, value, new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst errorConst) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString(M_TYPE, attr);
				bundle.putString(M_VALUE, value);
				msg.setData(bundle);
				if (errorConst == uSDKErrorConst.RET_USDK_OK) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		});
	}

}
