/*
 * Reads an ice bar's switches and temperatures from a device attribute list and writes single
 * attributes back through one shared instance. Each switch reader looks up a command code as an
 * attribute name and reads it as on only when that attribute's value is the same code. Temperature
 * readers parse the value, or return -1 when it is absent. setIceBar reports a write's result to a
 * Handler, with the attribute and value under the M_TYPE and M_VALUE keys.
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

public class IceBar2ControlUtil {
	private static IceBar2ControlUtil iceBarControlUtil;

	private IceBar2ControlUtil() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static IceBar2ControlUtil getInstance() {
		if (iceBarControlUtil == null) {
			iceBarControlUtil = new IceBar2ControlUtil();
		}
		return iceBarControlUtil;
	}

	public String M_TYPE = "type";
	public String M_VALUE = "value";

	/**
	 * Each code serves both as the attribute name to look up and as the value that attribute holds
	 * when set; each pair, such as lightOpen and lightClose, covers one switch.
	 */
	public String lightClose = "20o004";//灯关 按下后主板变
	public String lightOpen = "20o003";//灯开
	public String lock = "20o001";//上锁  被按下变  被松开不变
	public String unLock = "20o002";//开锁  按下变   松开不变
	public String Cen = "20o007";//摄氏度
	public String Fah = "20o00c";//华氏度
	public String windScrollOpen = "20o00d";//风屏开
	public String windScrollClose = "20o00e";//风屏关
	public String chuLuKai = "20o00f";//触摸锁开
	public String chuLuGuan = "20o00g";//触摸锁关
	public String upTempSet = "20o008";//上层温度设置
	public String downTempSet = "20o009";//下层温度设置
	public String upTempShow = "60o00h";//上层温度读取
	public String downTempShow = "60o00i";//下层温度读取

	/**
	 * Looks up the lightOpen attribute and returns true only when its value is the lightOpen code
	 * itself; null, empty or any other value gives false.
	 */
	public boolean getLightAutoMode(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(lightOpen, properties);
		boolean onoffstatus = false;
		if (data != null) {
			if (data.equals(lightOpen)) {
				onoffstatus = true;
			} else if (data.equals("")) {
				onoffstatus = false;
			}
		}
		return onoffstatus;
	}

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
	 * True only when the Cen code is reported, so false covers every other value, missing or not.
	 */
	public boolean getTemMode(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(Cen, properties);
		boolean onoffstatus = false;
		if (data != null) {
			if (data.equals(Cen)) {
				onoffstatus = true;
			} else if (data.equals("")) {
				onoffstatus = false;
			}
		}
		return onoffstatus;
	}
	public boolean getWindOnoff(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(windScrollOpen, properties);
		boolean onoffstatus = false;
		if (data != null) {
			if (data.equals(windScrollOpen)) {
				onoffstatus = true;
			} else if (data.equals("")) {
				onoffstatus = false;
			}
		}
		return onoffstatus;
	}
	public boolean getChuLu(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(chuLuKai, properties);
		boolean onoffstatus = false;
		if (data != null) {
			if (data.equals(chuLuKai)) {
				onoffstatus = true;
			} else if (data.equals("")) {
				onoffstatus = false;
			}
		}
		return onoffstatus;
	}
	
	/**
	 * Returns -1 when the attribute is absent; a present but non-numeric value makes parseInt
	 * throw NumberFormatException. The other three temperature readers follow the same rule.
	 */
	public int getTempUpSet(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(upTempSet, properties);
		int temp = -1;
		if(data != null)
			temp = Integer.parseInt(data);
		return temp;
	}
	public int getTempDownSet(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(downTempSet, properties);
		int temp = -1;
		if(data != null)
			temp = Integer.parseInt(data);
		return temp;
	}
	public int getTempUpShow(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(upTempShow, properties);
		int temp = -1;
		if(data != null)
			temp = Integer.parseInt(data);
		return temp;
	}
	public int getTempDownShow(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(downTempShow, properties);
		int temp = -1;
		if(data != null)
			temp = Integer.parseInt(data);
		return temp;
	}
	
	/**
	 * Keeps the last matching attribute's value, so a later duplicate wins; no match or an empty
	 * list gives null.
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
	 * Returns before the write completes; the callback builds one Message carrying the attribute
	 * and value, with what set to 1 on RET_USDK_OK and 0 for any other result.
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
