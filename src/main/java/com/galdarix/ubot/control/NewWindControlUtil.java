/*
 * Reads and writes fresh-air system attributes on a uSDKDevice. Each getter looks up one attribute
 * name in a snapshot list through BackMusicControlUtil.getCurrent_devicevalue; numeric getters
 * fall back to 0 when it is absent, while getIndoorTemperature passes the raw text through.
 * setNewWindStatus writes one attribute asynchronously and reports success or failure to a
 * Handler.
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
 * 新风系统控制工具类
 */
public class NewWindControlUtil {

	public static final String M_ON_OFF = "onOffStatus";
	public static final String M_RUNNING_MODE = "runningMode";
	public static final String M_WIND_SPEED = "windSpeed";
	public static final String M_INDOOR_TEMPERATURE = "indoorTemperature";
	public static final String M_TARGET_AIR_QUALIT = "targetAirQuality";
	public static final String M_INDOOR_AIR_QUALITY = "indoorAirQuality";
	/**
	 * Bundle keys used by setNewWindStatus for the written attribute name and value; they are
	 * filled only on success.
	 */
	public static final String M_TYPE= "newWindType";//新风控制属性名称
	public static final String M_VALUE= "newWindValue";//新风控制属性值
	
	/**
	 * 获取当前新风属性状态
	 */
	public static String getCurrent_devicevalue(String attri_name,
			List<uSDKDeviceAttribute> currentproperties) {
		String str_Current_status = null;
		// There is no break, so with duplicate names the last match is returned; an empty list or
		// no match returns null.
		for (int i = 0; i < currentproperties.size(); i++) {
			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}
	
	/**
	 * 新风开关状态
	 */	
	public static boolean getOnOffStatus(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_ON_OFF, properties);
		// An absent attribute counts as off. Any nonzero number is on, e.g. "1" gives 1 and true,
		// "0" gives false; non-numeric text throws NumberFormatException.
		int value = 0;
		if (data!=null) {
			value = Integer.valueOf(data);
		}
		return value!=0;
	}

	/**
	 * 新风风速
	 */
	public static int getWindSpeed(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_WIND_SPEED, properties);
		// 0 doubles as the default, so an absent wind speed reads the same as a reported 0; the
		// running mode and air quality getters below work the same way.
		int value = 0;
		if (data!=null) {
			value = Integer.valueOf(data);
		}
		return value;
	}
	
	/**
	 * 运行方式
	 */
	public static int getRunningMode(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_RUNNING_MODE, properties);
		int value = 0;
		if (data!=null) {
			value = Integer.valueOf(data);
		}
		return value;
	}
	
	/**
	 * 当前室内温度
	 */
	public static String getIndoorTemperature(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_INDOOR_TEMPERATURE, properties);
		// May be null when the snapshot has no indoorTemperature entry, so callers must check
		// before using it.
		return data;
	}
	
	/**
	 * 目标空气质量
	 */
	public static int getTargetAirQuality(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_TARGET_AIR_QUALIT, properties);
		int value = 0;
		if (data!=null) {
			value = Integer.valueOf(data);
		}
		return value;
	}
	
	/**
	 * 当前空气质量
	 */
	public static int getIndoorAirQuality(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_INDOOR_AIR_QUALITY, properties);
		int value = 0;
		if (data!=null) {
			value = Integer.valueOf(data);
		}
		return value;
	}
	
	/**
	 * 热交换状态
	 */
	public static int getHeatExchangge(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				"heatExchangeStatus", properties);
		int value = 0;
		if (data!=null) {
			value = Integer.valueOf(data);
		}
		return value;
	}
	
	/**
	 * 设置新风系统状态
	 */
	public static void setNewWindStatus(
			final uSDKDevice device, final String attr, final String value,
			final Handler handler) {
		
		device.writeAttribute(attr, value, new IuSDKCallback() {
			
			@Override
			public void onCallback(uSDKErrorConst result) {
				if (result == uSDKErrorConst.RET_USDK_OK) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString(M_TYPE,attr);
					bundle.putString(M_VALUE,value);
                     msg.setData(bundle);
                   handler.sendMessage(msg);
				} else {
					// The failure message has what 0 and no data Bundle, so a handler cannot read
					// M_TYPE or M_VALUE to learn which write failed.
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
