/*
 * Reads and writes network speaker attributes on a uSDKDevice. The getters take an attribute
 * snapshot list, look up one name through BackMusicControlUtil.getCurrent_devicevalue and convert
 * the text to a boolean or int. setNetSoundStatus writes one attribute asynchronously and reports
 * the outcome to a Handler as a Message whose data Bundle carries the attribute name and value
 * under M_TYPE and M_VALUE.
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
 * 网络音箱控制工具类
 */
public class NetSoundControlUtil {

	public static final String M_ON_OFF = "onOffStatus";
	public static final String M_MUTE_STATUS = "muteStatus";
	public static final String M_VOLUME = "volume";
	public static final String M_HDMI_OUTPUT = "hdmiOutput";
	public static final String M_INPUT = "input";
	/**
	 * These are Bundle keys, not device attribute names; handlers read the written attribute name
	 * and value back with them.
	 */
	public static final String M_TYPE = "netSoundType";// 网络音箱控制属性名称
	public static final String M_VALUE = "netSoundValue";// 网络音箱控制属性值

	/**
	 * 获取当前网络音箱属性状态
	 */
	public static String getCurrent_devicevalue(String attri_name,
			List<uSDKDeviceAttribute> currentproperties) {
		String str_Current_status = null;
		// Scans the whole list without stopping, so if a name repeats, the last entry's value
		// wins; no match leaves null.
		for (int i = 0; i < currentproperties.size(); i++) {
			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}

	/**
	 * 获取当前网络音箱开关状态
	 */
	public static boolean getOnOffStatus(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_ON_OFF, properties);
		// Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
		// text gives false.
		return Boolean.parseBoolean(data);
	}
	
	/**
	 * 其他支持的属性
	 */
	//获取当前网络音箱静音状态
	public static boolean getMuteStatus(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_MUTE_STATUS, properties);
		return Boolean.parseBoolean(data);
	}
	
	//获取当前音量值
	public static int getVolume(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_VOLUME, properties);
		// Integer.valueOf throws NumberFormatException when the attribute is absent (null) or not
		// a decimal integer; getHdmiOutput and getInput below behave the same.
		int value = Integer.valueOf(data);
		return value;
	}
	
	//获取当前音频输出信息
	public static int getHdmiOutput(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_HDMI_OUTPUT, properties);
		int value = Integer.valueOf(data);
		return value;
	}
	
	//获取当前信号源
	public static int getInput(
			List<uSDKDeviceAttribute> properties) {
		String data = BackMusicControlUtil.getCurrent_devicevalue(
				M_INPUT, properties);
		int value = Integer.valueOf(data);
		return value;
	}

	/**
	 * 设置网络音箱属性状态
	 */
	public static void setNetSoundStatus(
			final uSDKDevice device, final String attr, final String value,
			final Handler handler) {

		device.writeAttribute(attr, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst result) {
				// what is 1 on RET_USDK_OK and 0 for any other result; both branches attach the
				// same Bundle so the handler can tell which write finished.
				if (result == uSDKErrorConst.RET_USDK_OK) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString(M_TYPE, attr);
					bundle.putString(M_VALUE, value);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString(M_TYPE, attr);
					bundle.putString(M_VALUE, value);
					msg.setData(bundle);
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
