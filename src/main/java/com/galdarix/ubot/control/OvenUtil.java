/*
 * Holds the oven's attribute and value codes on a single lazily created instance. It decodes an
 * attribute snapshot list into on/off flags, a temperature, a bake time and indices into the mode
 * and food tables, and writes one attribute asynchronously, posting the result to a Handler. The
 * getters read through the static ovenUtil field, which getInstance sets; the constructor is
 * private, so any instance a caller holds came from getInstance and that field is already set. The
 * code fields are public and not final, so a change made through the shared instance is seen by
 * every caller.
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

/**
 * 烤箱控制工具类
 */
public class OvenUtil {

	private static OvenUtil ovenUtil;
	
	/**
	 * Bundle keys under which setOven puts the written attribute name and value.
	 */
	public String M_TYPE = "type";

	public String M_VALUE = "value";

	public String on = "20v001";//开

	public String off = "20v002";//关

	public String start = "20v003";//开始

	public String pause = "20v004";//暂停

	public String continueTo = "20v005";//继续

	public String standby = "20v006";//待机

	public String lock = "20v007";//锁定
	
	public String unLock = "20v008";//解锁

	public String lightOn = "20v009";//灯打开

	public String lightOff = "20v00a";//灯关闭

	public String cleanOn = "20v00b";//清洁打开
	
	public String cleanOff = "20v00c";//清洁关闭

	public String timeBake = "20v00f";//定时烘烤

	public String tempBake = "20v00g";//设定烘烤

	public String timeOrder = "20v00h";//预约定时
	
	public String mode = "20v00e";//模式

	/**
	 * Parallel to modeNames: both hold 19 entries in the same order, so the index getMode returns
	 * also selects the display name.
	 */
	public String[] modes = { "30v0Mc", "30v0M9", "30v0Md", "30v0M6", "30v0M5",
			"30v0Me", "30v0Mf", "30v0M8", "30v0M1", "30v0Ma", "30v0Mb",
			"30v0Mg", "30v1Mh", "30v2Mi", "30v3Mj", "30v4Mk", "30v5Ml",
			"30v6Mm", "30v7Mn" };

	public String[] modeNames = { "3D热风", "3D烧烤", "披萨模式", "传统烘焙", "热风烧烤",
			"烧烤", "传统烧烤", "对流烘焙", "快速预热功能", "解冻功能", "发酵功能", "下烧烤", "上烧烤+蒸汽",
			"上下烧烤+蒸汽", "纯蒸汽", "消毒1", "消毒2", "全烧烤", "热风全烧烤" }; 

	public String foodType = "20v00d";//食物类型
	
	public String[] foods = { "30v0O1", "30v0O2", "30v0O3", "30v0O4", "30v0O5" };
																					
	/**
	 * Generic off and on value codes, index 0 then index 1; getWind and getTurntable treat only
	 * states[1] as on.
	 */
	public String[] states = { "30v001", "30v002" };

	public String wind = "60v00c";//开:30v002

	public String turntable = "60v00d";//转盘
	
	private OvenUtil() {
	}

	/**
	 * 使实例是单例的
	 */
	public static OvenUtil getInstance() {

		// Created on the first call and reused on every later call.
		if (ovenUtil == null) {
			ovenUtil = new OvenUtil();
		}
		return ovenUtil;
	}
	

	/**
	 * 风扇状态
	 * 30v002开，30v001关
	 */
	public boolean getWind(List<uSDKDeviceAttribute> properties) {
		boolean windStatus;
		String data = ovenUtil.getCurrent_devicevalue(wind, properties);
		if (data != null) {
			// Only the exact code "30v002" counts as running; "30v001", any other code or an
			// absent attribute all give false.
			windStatus = data.equals(states[1]);
		} else {
			windStatus = false;
		}
		return windStatus;
	}

	/**
	 * 转盘状态
	 * 30v002开，30v001关
	 */
	public boolean getTurntable(List<uSDKDeviceAttribute> properties) {
		boolean turntableStatus;
		String data = ovenUtil.getCurrent_devicevalue(turntable, properties);
		if (data != null) {
			turntableStatus = data.equals(states[1]);
		} else {
			turntableStatus = false;
		}
		return turntableStatus;
	}

	/**
	 * 开关
	 */
	public boolean getOnOff(List<uSDKDeviceAttribute> properties) {
		boolean onoff;
		// Each code serves as both attribute name and expected value: the attribute named "20v001"
		// must hold "20v001" to count as on. getStart, getLock, getLightOn and getCleanOn follow
		// the same pattern.
		String data = ovenUtil.getCurrent_devicevalue(on, properties);
		if (data != null) {
			onoff = data.equals(ovenUtil.on);
		} else {
			onoff = false;
		}
		return onoff;
	}
	
	/**
	 * 开始停止状态
	 */
	public boolean getStart(List<uSDKDeviceAttribute> properties) {
		boolean starting;
		String data = ovenUtil.getCurrent_devicevalue(start, properties);
		if (data != null) {
			starting = data.equals(ovenUtil.start);
		} else {
			starting = false;
		}
		return starting;
	}

	/**
	 * 锁定/解锁状态
	 */
	public boolean getLock(List<uSDKDeviceAttribute> properties) {
		boolean locking;
		String data = ovenUtil.getCurrent_devicevalue(lock, properties);
		if (data != null) {
			locking = data.equals(ovenUtil.lock);
		} else {
			locking = false;
		}
		return locking;
	}

	/**
	 * 灯状态
	 */
	public boolean getLightOn(List<uSDKDeviceAttribute> properties) {
		boolean lighting;
		String data = ovenUtil.getCurrent_devicevalue(lightOn, properties);
		if (data != null) {
			lighting = data.equals(ovenUtil.lightOn);
		} else {
			lighting = false;
		}
		return lighting;
	}
	
	/**
	 * 清洁状态
	 */
	public boolean getCleanOn(List<uSDKDeviceAttribute> properties) {
		boolean cleaning;
		String data = ovenUtil.getCurrent_devicevalue(cleanOn, properties);
		if (data != null) {
			cleaning = data.equals(ovenUtil.cleanOn);
		} else {
			cleaning = false;
		}
		return cleaning;
	}
	
	/**
	 * 获取烤箱热度
	 */
	public int getTempBake(List<uSDKDeviceAttribute> properties) {
		int temp;
		String data = ovenUtil.getCurrent_devicevalue(tempBake, properties);
		if (data != null) {
			// Integer.parseInt throws NumberFormatException for non-numeric text; only an absent
			// value maps to 0.
			temp = Integer.parseInt(data);
		} else {
			temp = 0;
		}
		return temp;
	}
	
	/**
	 * 获取烤箱烘焙时间
	 */
	public String getTimeBake(List<uSDKDeviceAttribute> properties) {
		String data = ovenUtil.getCurrent_devicevalue(timeBake, properties);
		// The value is assumed to be "h:m", so "1:30" becomes "1小时30分钟". An absent value gives
		// an empty string.
		if (data == null) {
			return "";
		}
		String temp = data.replaceFirst(":", "小时");
		return temp + "分钟";
	}

	/**
	 * 获取食物状态
	 */
	public int getFoodType(List<uSDKDeviceAttribute> properties) {
		int num = 0;
		String data = ovenUtil.getCurrent_devicevalue(foodType, properties);
		if (data != null) {
			// Returns the first matching index; an unknown or absent food code also returns 0,
			// which cannot be told apart from foods[0]. getMode below works the same way over
			// modes.
			for (int i = 0; i < foods.length; i++) {
				if (data.equals(foods[i])) {
					num = i;
					break;
				}
			}
		}
		return num;
	}

	/**
	 * 获取模式
	 */
	public int getMode(List<uSDKDeviceAttribute> properties) {
		int num = 0;
		String data = ovenUtil.getCurrent_devicevalue(mode, properties);
		if (data != null) {
			for (int i = 0; i < modes.length; i++) {
				if (data.equals(modes[i])) {
					num = i;
					break;
				}
			}
		}
		return num;
	}

	private String getCurrent_devicevalue(String attri_name,
			List<uSDKDeviceAttribute> currentproperties) {
		String str_Current_status = null;
		// Scans the whole list without a break, so the last entry with a matching name wins.
		for (int i = 0; i < currentproperties.size(); i++) {
			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}

	public void setOven(
			final uSDKDevice device, final String attr, final String value,
			final Handler handler) {

		device.writeAttribute(attr, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst result) {
				// The Bundle is attached whatever the result, and what is 1 on RET_USDK_OK and 0
				// otherwise, so the handler sees which attribute and value the outcome belongs to.
				Message msg = new Message();
                Bundle bundle=new Bundle();
                bundle.putString(M_TYPE,attr);
                bundle.putString(M_VALUE,value);
                msg.setData(bundle);
				if (result == uSDKErrorConst.RET_USDK_OK) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		});
	}
}
