/*
 * Reads a water heater's settings from a device attribute list and writes single attributes back,
 * all through static members. Most readers fetch one attribute code via
 * BackMusicControlUtil.getCurrent_devicevalue and compare the result against the codes in
 * normalList or sceneList, turning it into a boolean, an int flag or a parsed temperature.
 * setHeaterStatus sends a write and reports the result to a Handler, with the attribute and value
 * under M_TYPE and M_VALUE.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.List;

public class HeaterControl2Util {
	public static final String M_TYPE = "heaterControl2Type";
	public static final String M_VALUE = "heaterControl2Value";

	public static final String M_ON_OFF = "206001";//开关
	public static final String M_MODE = "206006";//模式
	public static final String M_CURRENT_TEMPERATURE = "606001";//当前温度
	public static final String M_TARGET_TEMPERATURE = "206002";//目标温度
	public static final String M_ORDER_NUM = "206005";//预约档数
	public static final String M_ORDER = "20600b";//预约
	public static final String M_MIDDLE_TEM = "20600k";//中温

	public static final String M_SCENE_SIMULATION = "20600i";//场景模拟
	public static final String M_DYNAMIC_NIGHT_POWER = "20600h";//动态夜电
	public static final String M_ECO_SMART = "20600a";//ECO智能

	/**
	 * A code's position here, 0 to 2, is the number getSceneSimulation returns for it.
	 */
	public static final String[] sceneList = { "306001", "306002", "306003" };//场景模拟
	/**
	 * The readers compare against these: index 0 is off, index 1 is on.
	 */
	public static final String[] normalList = { "306000", "306001" };//0关 1开

	/**
	 * Keeps the value of the last attribute whose name matches, so a later duplicate wins; returns
	 * null on no match or an empty list. The readers below call BackMusicControlUtil's lookup
	 * instead of this one.
	 */
	public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {
		String str_Current_status = null;
		for (int i = 0; i < currentproperties.size(); i++) {

			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}

	/**
	 * Only an exact match with the off code gives false; any other value reads as on.
	 */
	public static boolean getOnOffStatus(List<uSDKDeviceAttribute> properties){
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_ON_OFF, properties);
		boolean onoffstatus = true;
		if (!data.equals(normalList[0])) {
			onoffstatus = true;
		}else {
			onoffstatus = false;
		}
		return onoffstatus;
	}
	/**
	 * Returns 0 for the off code and 1 for every other value.
	 */
	public static int getMode(List<uSDKDeviceAttribute> properties){
		int mode = 1;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_MODE, properties);
		if (!data.equals(normalList[0])) {
			mode  = 1;
		}else {
			mode  = 0;
		}
		return mode;
	}
	/**
	 * Parses the whole value as a decimal int; non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	public static int getCurrentTem(List<uSDKDeviceAttribute> properties){
		int temp = 0;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_CURRENT_TEMPERATURE, properties);
		temp = Integer.parseInt(data);
		return temp;
	}
	public static int getTargetTem(List<uSDKDeviceAttribute> properties){
		int temp = 0;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_TARGET_TEMPERATURE, properties);
		temp = Integer.parseInt(data);
		return temp;
	}

	public static boolean getOrderNum(List<uSDKDeviceAttribute> properties){
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_ORDER_NUM, properties);
		boolean onoffstatus = true;
		if (!data.equals(normalList[0])) {
			onoffstatus = true;
		}else {
			onoffstatus = false;
		}
		return onoffstatus;
	}
	/**
	 * Maps the value to its sceneList position: the second scene code gives 1, and a value
	 * matching none of the three keeps the -1 default.
	 */
	public static int getSceneSimulation(List<uSDKDeviceAttribute> properties){
		int status = -1;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_SCENE_SIMULATION, properties);
		if (!data.equals(sceneList[0])) {
			if (data.equals(sceneList[1])) {
				status = 1;
			}else if (data.equals(sceneList[2])) {
				status = 2;
			}
		}else {
			status = 0;
		}
		return status;
	}
	/**
	 * This one compares with the on code, normalList[1]: that value gives false and any other
	 * value gives true.
	 */
	public static boolean getDynamicNightPower(List<uSDKDeviceAttribute> properties){
		boolean falg = true;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_DYNAMIC_NIGHT_POWER, properties);
		LogUtil.d("eeeeeeeeeeeeee:", data);
		if (!data.equals(normalList[1])) {
			falg = true;
		}else {
			falg = false;
		}
		return falg;
	}
	public static boolean getECO_SMART(List<uSDKDeviceAttribute> properties){
		boolean falg = true;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_ECO_SMART, properties);
		LogUtil.d("eeeeeeeeeeeeee:", data);
		if (!data.equals(normalList[0])) {
			falg = true;
		}else {
			falg = false;
		}
		return falg;
	}
	/**
	 * The only reader here that checks for null: a missing value gives false, otherwise anything
	 * but the off code gives true.
	 */
	public static boolean getORDER(List<uSDKDeviceAttribute> properties){
		boolean falg = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_ORDER, properties);
		if (data != null) {
			if (!data.equals(normalList[0])) {
				falg = true;
			}else {
				falg = false;
			}
		}
		return falg;
	}
	public static boolean getMIDDLE_TEM(List<uSDKDeviceAttribute> properties){
		boolean falg = true;
		String data = BackMusicControlUtil.getCurrent_devicevalue(M_MIDDLE_TEM, properties);
		LogUtil.d("eeeeeeeeeeeeee:", data);
		if (!data.equals(normalList[0])) {
			falg = true;
		}else {
			falg = false;
		}
		return falg;
	}
	/**
	 * Returns before the write completes; the callback sends one Message, what 1 on RET_USDK_OK
	 * and 0 otherwise, both carrying the attribute and value so the Handler can match the reply to
	 * its request.
	 */
	public static void setHeaterStatus(uSDKDevice device, final String attr, final String value, final Handler handler) {
		device.writeAttribute(attr, value, new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst errorConst) {
				if (errorConst == uSDKErrorConst.RET_USDK_OK) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString(M_TYPE, attr);
					bundle.putString(M_VALUE, value);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString(M_TYPE, attr);
					bundle.putString(M_VALUE, value);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
	}

}
