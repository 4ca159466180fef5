/*
 * Reads and writes projector attributes on a uSDKDevice. The getters look up one attribute name in
 * a snapshot list through BackMusicControlUtil.getCurrent_devicevalue and convert it to a boolean
 * or int. setProjectorStatus writes one attribute asynchronously and posts the outcome to a
 * Handler, with the attribute name and value in a Bundle.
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
 * 投影仪控制工具类
 */
public class ProjectorCotrolUtil {

	public static final String M_ON_OFF = "onOffStatus";
	public static final String M_SOURCE = "source";
	public static final String M_ASPECT_RATIO = "aspectRatio";
	public static final String M_INPUT_LOCK_STATUS = "inputLockStatus";
	public static final String M_TYPE= "ProjectorType";//投影仪控制属性名称
	public static final String M_VALUE= "ProjectorValue";//投影仪控制属性值

	/**
	 * 获取当前投影仪属性状态
	 */
	public static String getCurrent_devicevalue(String attri_name,
			List<uSDKDeviceAttribute> currentproperties) {
		// The last match wins because the loop never breaks; no match returns null.
		String str_Current_status = null;
		for (int i = 0; i < currentproperties.size(); i++) {
			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}
	
	/**
	 * 获取投影仪开关状态
	 * true/false
	 */
	public static boolean getOnOffStatus(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_ON_OFF, properties);
		// Any value other than "true" (ignoring case), including null, reads as off.
		return Boolean.parseBoolean(data);
	}
	
	/**
	 * 获取投影仪信号源
	 * 无值时默认为2
	 */
	public static int getSource(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_SOURCE, properties);
		int value=2;
		// Empty text also takes the default; text that is present but non-numeric still throws
		// NumberFormatException.
		if (data!=null&&!data.isEmpty()) {
			value = Integer.valueOf(data);
		}
		
		return value;
	}
	
	/**
	 * 获取投影仪显示模式
	 */
	public static int getAspectRatio(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_ASPECT_RATIO, properties);
		// There is no fallback here: an absent aspectRatio throws NumberFormatException.
		int value = Integer.valueOf(data);
		return value;
	}
	
	/**
	 * 获取投影仪按键锁定状态
	 * true/false
	 */
	public static boolean getInputLockStatus(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_INPUT_LOCK_STATUS, properties);
		return Boolean.parseBoolean(data);
	}
	
	/**
	 * 设置投影仪状态
	 */
	public static void setProjectorStatus(
			final uSDKDevice device, final String attr, final String value,
			final Handler handler) {
		device.writeAttribute(attr, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst result) {
				Bundle bundle=new Bundle();
				bundle.putString(M_TYPE,attr);
				bundle.putString(M_VALUE,value);
				Message msg = new Message();
				// what 1 means RET_USDK_OK and 0 means any other result; the Bundle is attached in
				// both cases.
				if (result == uSDKErrorConst.RET_USDK_OK) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}
}
