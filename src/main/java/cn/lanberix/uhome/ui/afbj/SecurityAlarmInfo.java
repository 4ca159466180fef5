/*
 * Turns an alarm item name into display text through a static map that is filled on the first
 * lookup. getAlarmInfo reads the map, and getTitle and getDetail both go through it. A name not in
 * the map gives null there, and the two builders use blank text instead. getTitle puts the device
 * name before the alarm text; getDetail also adds the time at the end.
 */
package cn.lanberix.uhome.ui.afbj;

import java.util.HashMap;
import java.util.Map;

public class SecurityAlarmInfo {
	// 一些报警内容定义
	private static Map<String, String> map;

	// TitleInfo:alarm Title DetailInfo:alarm Detail
	public static void initAlarmItemString() {
		map = new HashMap<String, String>();

		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");

		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
		map.put("", "");
	}

	/**
	 * TitleInfo:alarm Title DetailInfo:alarm Detail
	 */
	public static String getAlarmInfo(String itemName) {
		// The map is built on the first lookup, so callers never need to call initAlarmItemString
		// themselves.
		if (map == null) {
			initAlarmItemString();
		}

		// Gives null for any name that was not put into the map.
		String strTemp = map.get(itemName);
		return strTemp;
	}

	public static String getTitle(String itemName,String deviceName) {
		
		String strTemp = getAlarmInfo(itemName);
		
		// Unknown names or a null text become blank here, so the concatenation below never prints
		// "null".
		if(strTemp == null){
			strTemp = "";
		}
		
		String deviceName1 = (deviceName==null) ? "": deviceName;
				
		// For example, device "Door" and alarm text "X" give "DoorX".
		String title = deviceName1 + strTemp;
		
		return title;
	}

	public static String getDetail(String itemName,String deviceName,String time) {
		String strTemp = getAlarmInfo(itemName);
		
		if(strTemp == null){
			strTemp = "";
		}
		
		String deviceName1 = (deviceName==null) ? "": deviceName;
		// A null time adds nothing to the end of the detail.
		String time1 =  (time==null) ? "": "" + time + "";
		
		String detail = deviceName1 +strTemp +time1;
		
		return detail;
	}
}
