/*
 * Finds the value of the lock-control attribute whose name is a fixed prefix followed by location,
 * returning null when none matches; unlike the other lookups it stops at the first match.
 */
package com.galdarix.ubot.control;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

/**
 * 智能门锁控制工具类
 */
public class SmartLockControlUtil {
	/**
	 * 获取智能门锁属性状态
	 * 
	 * @param location 门锁位置，拼接在属性名后
	 */
	public static String getOnOffStatus(
			List<uSDKDeviceAttribute> currentproperties,String location) {
		String onoff = null;
		for (int i = 0; i < currentproperties.size(); i++) {
			String arrtname = currentproperties.get(i).getName();
			if (arrtname.equals("haier_lockcontrol" + location)) {
				onoff = currentproperties.get(i).getValue();
				break;
			}
		}
		return onoff;
	}
	
}
