/*
 * Holds the sterilizer's attribute codes on a single lazily created instance. It turns an
 * attribute snapshot list into on/off flags for power, child lock and each program, and writes one
 * attribute asynchronously, posting the result to a Handler. Every getter reads through the static
 * sterilizerControlUtil field set by getInstance and decodes the value against normalCMD.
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
 * 消毒柜控制工具类
 */
public class SterilizerControlUtil {

	private static SterilizerControlUtil sterilizerControlUtil;
	
	/**
	 * Bundle keys under which setSterilizer puts the written attribute name and value.
	 */
	public String M_TYPE= "type";
	
	public String M_VALUE= "value";
	
	/**
	 * Attribute-name codes looked up by the getters below.
	 */
	public String onOff = "20B000";//开/关
	
	public String childrenLock = "20B002";//童锁
	
	public String smart = "20B00h";//智能
	
	public String disinfection = "20B00i";//高温消毒
	
	public String dry = "20B00j";//烘干
	
	public String warmDish = "20B005";//保温
	
	public String coldSterilization = "20B00k";//负离子冷消毒

	/**
	 * Value codes shared by all flag attributes: index 0 is off and index 1 is on.
	 */
	public String[] normalCMD = { "30B001", "30B002" };

	private SterilizerControlUtil() {
	}

	/**
	 * 使实例是单例的
	 */
	public static SterilizerControlUtil getInstance() {

		// Built on first use and kept; the private constructor leaves getInstance as the only way
		// to get an instance.
		if (sterilizerControlUtil == null) {
			sterilizerControlUtil = new SterilizerControlUtil();
		}
		return sterilizerControlUtil;
	}

	/**
	 * 开关状态
	 * 30B002开，30B001关
	 */
	public boolean getOnOffStatus(List<uSDKDeviceAttribute> properties) {
		boolean onOffStatus;
		String data = sterilizerControlUtil.getCurrent_devicevalue(onOff,
				properties);
		// The net effect is true only for exactly "30B002". Worked cases: "30B001" fails the first
		// test and gives false; "30B002" gives true; null or any other code gives false. The other
		// flag getters repeat this test.
		if (data != null && !data.equals(normalCMD[0])) {
			onOffStatus = data.equals(normalCMD[1]);
		} else {
			onOffStatus = false;
		}
		return onOffStatus;
	}

	/**
	 * 童锁状态
	 * 30B002开，30B001关
	 */
	public boolean getChildrenLock(List<uSDKDeviceAttribute> properties) {
		boolean isLock;
		String data = sterilizerControlUtil.getCurrent_devicevalue(
				childrenLock, properties);
		if (data != null && !data.equals(normalCMD[0])) {
			isLock = data.equals(normalCMD[1]);
		} else {
			isLock = false;
		}
		return isLock;
	}
	
	/**
	 * 智能状态
	 * 30B002开，30B001关
	 */
	public boolean getSmart(List<uSDKDeviceAttribute> properties) {
		boolean open;
		String data = sterilizerControlUtil.getCurrent_devicevalue(
				smart, properties);
		if (data != null && !data.equals(normalCMD[0])) {
			open = data.equals(normalCMD[1]);
		} else {
			open = false;
		}
		return open;
	}
	
	/**
	 * 高温消毒状态
	 * 30B002开，30B001关
	 */
	public boolean getDisinfection(List<uSDKDeviceAttribute> properties) {
		boolean open;
		String data = sterilizerControlUtil.getCurrent_devicevalue(
				disinfection, properties);
		if (data != null && !data.equals(normalCMD[0])) {
			open = data.equals(normalCMD[1]);
		} else {
			open = false;
		}
		return open;
	}
	
	/**
	 * 烘干状态
	 * 30B002开，30B001关
	 */
	public boolean getDry(List<uSDKDeviceAttribute> properties) {
		boolean open;
		String data = sterilizerControlUtil.getCurrent_devicevalue(
				dry, properties);
		if (data != null && !data.equals(normalCMD[0])) {
			open = data.equals(normalCMD[1]);
		} else {
			open = false;
		}
		return open;
	}
	
	/**
	 * 保温状态
	 * 30B002开，30B001关
	 */
	public boolean getWarmDish(List<uSDKDeviceAttribute> properties) {
		boolean open;
		String data = sterilizerControlUtil.getCurrent_devicevalue(
				warmDish, properties);
		if (data != null && !data.equals(normalCMD[0])) {
			open = data.equals(normalCMD[1]);
		} else {
			open = false;
		}
		return open;
	}
	
	/**
	 * 负离子冷消毒状态
	 * 30B002开，30B001关
	 */
	public boolean getColdSterilizer(List<uSDKDeviceAttribute> properties) {
		boolean open;
		String data = sterilizerControlUtil.getCurrent_devicevalue(
				coldSterilization, properties);
		if (data != null && !data.equals(normalCMD[0])) {
			open = data.equals(normalCMD[1]);
		} else {
			open = false;
		}
		return open;
	}
	
	private String getCurrent_devicevalue(String attri_name,
			List<uSDKDeviceAttribute> currentproperties) {
		String str_Current_status = null;
		// The loop does not break, so among duplicate names the last value is kept; no match gives
		// null.
		for (int i = 0; i < currentproperties.size(); i++) {
			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}
	
	public void setSterilizer(
			final uSDKDevice device, final String attr, final String value,
			final Handler handler) {
		device.writeAttribute(attr, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst result) {
				// The data Bundle is attached on both outcomes; what is 1 for RET_USDK_OK and 0
				// otherwise.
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
