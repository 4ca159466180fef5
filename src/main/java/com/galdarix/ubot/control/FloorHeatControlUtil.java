/*
 * Reads floor-heating state from a list of uSDKDeviceAttribute by fixed attribute names, and
 * writes one attribute at a time, reporting the outcome of each write to an Android Handler. Every
 * member is static, so no instance or setup is needed. The getters turn numeric strings into
 * booleans (nonzero means set) or ints, and return fixed fallbacks when an attribute is missing.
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

public class FloorHeatControlUtil
{
	public static final String M_ON_OFF="onOffStatus";							//电源状态
	public static final String M_HEATING_STATUS="heatingStatus";					//加热状态
	public static final String M_TARGET_TEMPERATURE="targetTemperature";			//目标温度
	public static final String M_LOCK_STATUS="lockStatus";							//锁定状态
	public static final String M_INDOOR_TEMPERATURE="indoorTemperature";			//当前温度
	
	/**
	 * Bundle keys under which setFloorHeatingStatus stores the written attribute and value on
	 * success.
	 */
	public static final String M_TYPE="newWindType";//指令类型
	public static final String M_VALUE="newWindValue";//指令值
	

	/**
	 * 获取设备的当前状态
	 * @param 属性名称
	 * 
	 */
	public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties)
	{
		String str_Current_status = null;
		// The loop does not stop at the first hit, so the last match wins. The result is null when
		// the name is absent or the list is empty.
		for (int i = 0; i < currentproperties.size(); i++)
		{
			if (currentproperties.get(i).getName().equals(attri_name))
			{
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}

	/**
	 * 电源开关状态
	 * @param 属性列表
	 * @return
	 */
	public static boolean getOnOffStatus(List<uSDKDeviceAttribute> properties)
	{
		boolean onOffStatus = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(FloorHeatControlUtil.M_ON_OFF, properties);
		// A null value leaves false. Otherwise any nonzero integer, such as "1" or "2", counts as
		// on and "0" as off; the Integer from valueOf is unboxed to int for the comparison.
		if(data!=null){
			int isOpenValue = Integer.valueOf(data);
			if (isOpenValue != 0)
				onOffStatus = true;
		}
		return onOffStatus;
	}
	
	/**
	 * 加热状态
	 * @param properties
	 * @return
	 */
	public static boolean getHeatingStatus(List<uSDKDeviceAttribute> properties)
	{
		boolean heatingStatus = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(FloorHeatControlUtil.M_HEATING_STATUS, properties);
		if(data!=null){
			int heatingValue = Integer.valueOf(data);
			if (heatingValue != 0)
				heatingStatus = true;
		}
		return heatingStatus;
	}
	
	
	/**
	 * 获取目标温度
	 * @param properties
	 * @return
	 */
	public static int getTargetTem(List<uSDKDeviceAttribute> properties)
	{
		// 22 is returned when the attribute is missing, and getIndoorTem uses the same fallback. A
		// missing value therefore cannot be told apart from a real reading of 22.
		int targetTem = 22;
		String data = BackMusicControlUtil.getCurrent_devicevalue(FloorHeatControlUtil.M_TARGET_TEMPERATURE, properties);
		if(data!=null){
			  targetTem = Integer.parseInt(data);
		}
		return targetTem;
	}
	

	/**
	 * 锁定状态：0代表未锁定，1代表锁定
	 * @param properties
	 * @return
	 */
	public static boolean getLockStatus(List<uSDKDeviceAttribute> properties)
	{
		boolean lockStatus = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(FloorHeatControlUtil.M_LOCK_STATUS, properties);
		if(data!=null){
			// A value of "0" means unlocked and any other integer means locked. A non-numeric
			// value makes Integer.parseInt throw NumberFormatException.
			int lockValue = Integer.parseInt(data);
			if (lockValue != 0)
				lockStatus = true;
		}
		return lockStatus;
	}

	/**
	 * 获取室内温度
	 * @param properties
	 * @return
	 */
	public static int getIndoorTem(List<uSDKDeviceAttribute> properties)
	{
		int tempCur = 22;
		String data = BackMusicControlUtil.getCurrent_devicevalue(FloorHeatControlUtil.M_INDOOR_TEMPERATURE, properties);
		if(data!=null){
			  tempCur = Integer.parseInt(data);
		}
		return tempCur;
	}

	
	
	//设置地热各种状态
	public static void setFloorHeatingStatus(uSDKDevice device, final String attr, final String value,
			final Handler handler)
	{
		device.writeAttribute(attr, value, new IuSDKCallback()
		{
			@Override
			public void onCallback(uSDKErrorConst result)
			{
				// Only a success carries data: the Bundle holds attr and value under M_TYPE and
				// M_VALUE, and what is 1. A failure sends what 0 with no Bundle, so receivers must
				// not read the keys when what is 0.
				if (result == uSDKErrorConst.RET_USDK_OK)
				{
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString(FloorHeatControlUtil.M_TYPE, attr);
					bundle.putString(FloorHeatControlUtil.M_VALUE, value);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
