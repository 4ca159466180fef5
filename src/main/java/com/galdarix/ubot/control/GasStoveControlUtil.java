/*
 * Reads a gas stove's state from a list of device attributes and writes single attributes back to
 * the device. Each reader looks up one attribute code through getCurrent_devicevalue, then returns
 * the raw string, parses it as an int, or maps it to a label from the level or status tables.
 * setGasStove sends a write and reports its outcome to a caller's Handler. The one shared instance
 * comes from getInstance.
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

public class GasStoveControlUtil {
	private static GasStoveControlUtil gasStoveControlUtil;
	private GasStoveControlUtil() {
	}
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so instance
	 * fields such as M_TYPE read the same everywhere.
	 */
	public static GasStoveControlUtil getInstance() {
		if (gasStoveControlUtil == null) {
			gasStoveControlUtil = new GasStoveControlUtil();
		}
		return gasStoveControlUtil;
	}
	/**
	 * Bundle keys under which setGasStove stores the written attribute code and value; a Handler
	 * reads them back with these same strings.
	 */
	public String M_TYPE = "type";
	public String M_VALUE = "value";

	public String onOff = "61D005";//关机
	private String left_tem = "61D000";//左灶锅底温度
	private String left_tem_dry = "61D001";//左灶锅内干烧预警温度
	private String right_tem = "61D003";//右灶锅底温度
	private String right_tem_dry = "61D004";//右灶锅内干烧预警温度
	private String left_time = "61D002";//左灶烹饪时间
	private String right_time = "61D00q";//右灶烹饪时间
	private String work_statu = "61D006";//工作状态字
	private String left_fire_level = "61D00e";//左灶火控档次
	private String right_fire_level = "61D00j";//右灶火控档次
	
	/**
	 * Indexed by the last digit of a fire-level value, so only digits 0 to 3 have an entry.
	 */
	private String[] level = {"无", "低", "中", "高"};
	private String[] status = {"待机", "工作"};
	public String getLeftTime(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(left_time, properties);
		return data;
	}
	public String getRightTime(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(right_time, properties);
		return data;
	}
	/**
	 * Uses the last character of the value as an index: a value ending in "2" gives level[2]. A
	 * non-digit makes parseInt throw NumberFormatException, and a digit above 3 is past the
	 * four-entry table. getRightLevel works the same way.
	 */
	public String getLeftLevel(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(left_fire_level, properties);
		String text;
		if (data != null){
			int index = Integer.parseInt(data.substring(data.length() - 1));
			text = level[index];
		}else {
			text = "无数据";
		}
		return text;
	}
	public String getRightLevel(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(right_fire_level, properties);
		String text;
		if (data != null){
			int index = Integer.parseInt(data.substring(data.length() - 1));
			text = level[index];
		}else {
			text = "无数据";
		}
		return text;
	}
	public String getWorkStatus(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(work_statu, properties);
		String text;
		// A missing attribute gives null here, which reads as no data. Codes other than the two listed
		// read as no data.
		if ("31D000".equals(data)) {
			text = status[0];
		}else if ("31D001".equals(data)) {
			text = status[1];
		}else {
			text = "无数据";
		}
		return text;
	}
	/**
	 * Scans the whole list and keeps the value of the last attribute whose name matches, so a
	 * later duplicate wins; no match or an empty list gives null.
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

	public boolean getOnOffStatus(List<uSDKDeviceAttribute> properties){
		String data = getCurrent_devicevalue(onOff, properties);
		boolean onoffstatus = false;
		// Anything but the on code reads as off. A missing attribute reads as off too.
		if ("31D000".equals(data)) {
			onoffstatus = false;
		} else if ("31D001".equals(data)) {
			onoffstatus = true;
		}
		return onoffstatus;
	}

	/**
	 * Parses the whole value as a decimal int; a missing attribute passes null to parseInt, which
	 * throws NumberFormatException. The other three temperature readers behave the same.
	 */
	public int getLeftTem(List<uSDKDeviceAttribute> properties){
		int temp = 0;
		String data = getCurrent_devicevalue(left_tem, properties);
		temp = Integer.parseInt(data);
		return temp;
	}
	public int getLeftTemDry(List<uSDKDeviceAttribute> properties){
		int temp = 0;
		String data = getCurrent_devicevalue(left_tem_dry, properties);
		temp = Integer.parseInt(data);
		return temp;
	}
	public int getRightTem(List<uSDKDeviceAttribute> properties){
		int temp = 0;
		String data = getCurrent_devicevalue(right_tem, properties);
		temp = Integer.parseInt(data);
		return temp;
	}
	public int getRightTemDry(List<uSDKDeviceAttribute> properties){
		int temp = 0;
		String data = getCurrent_devicevalue(right_tem_dry, properties);
		temp = Integer.parseInt(data);
		return temp;
	}
	/**
	 * Returns before the write completes; the callback sends one Message with the attribute and
	 * value in its bundle, what set to 1 on RET_USDK_OK and 0 for any other result.
	 */
	public void setGasStove(uSDKDevice device, final String attr, final String value, final Handler handler) {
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
