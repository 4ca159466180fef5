/*
 * Lists numeric device type codes 0x01 to 0x14 and turns a code into its Chinese display label
 * through a single switch.
 */
package com.galdarix.uhome.videointercom.common;

public class DeviceType {
	public static final int TYPE_01 = 0x01;// 智能终端
	public static final int TYPE_02 = 0x02;// 服务器
	public static final int TYPE_03 = 0x03;// 单元门口机
	public static final int TYPE_04 = 0x04;// 小门口机
	public static final int TYPE_05 = 0x05;// 安保机
	public static final int TYPE_06 = 0x06;// 远程控制手机
	public static final int TYPE_07 = 0x07;// 远程网页控制
	public static final int TYPE_08 = 0x08;// 电话
	public static final int TYPE_09 = 0x09;// 小区门口机
	public static final int TYPE_0A = 0x0a;// 物业管理机
	public static final int TYPE_0B = 0x0b;// 待定
	public static final int TYPE_0C = 0x0c;// 数字门口机
	public static final int TYPE_0D = 0x0d;// 数字分机
	public static final int TYPE_0E = 0x0e;// 移动终端
	public static final int TYPE_0F = 0x0f;// 电力服务器
	public static final int TYPE_10 = 0x10;// 超市客户端
	public static final int TYPE_11 = 0x11;// 停车场管理服务器
	public static final int TYPE_12 = 0x12;// 网关
	public static final int TYPE_13 = 0x13;// 数字门口机
	public static final int TYPE_14 = 0x14;// 9000 终端CPU2
	
	/**
	 * Codes outside 0x01 to 0x14 hit no case and return null, so anything printing or comparing
	 * the label has to allow for null. 0x0C and 0x13 map to the same label, so a label cannot be
	 * turned back into one code. Example: typeToString(0x0D) returns "数字分机".
	 */
	public static String typeToString(int type){
		String result = null;
		switch(type){
		case TYPE_01:
			result = "智能终端";
			break;
		case TYPE_02:
			result = "服务器";
			break;
		case TYPE_03:
			result = "单元门口机";
			break;
		case TYPE_04:
			result = "小门口机";
			break;
		case TYPE_05:
			result = "安保机";
			break;
		case TYPE_06:
			result = "远程控制手机";
			break;
		case TYPE_07:
			result = "远程网页控制";
			break;
		case TYPE_08:
			result = "电话";
			break;
		case TYPE_09:
			result = "小区门口机";
			break;
		case TYPE_0A:
			result = "物业管理机";
			break;
		case TYPE_0B:
			result = "待定";
			break;
		case TYPE_0C:
			result = "数字门口机";
			break;
		case TYPE_0D:
			result = "数字分机";
			break;
		case TYPE_0E:
			result = "移动终端";
			break;
		case TYPE_0F:
			result = "电力服务器";
			break;
		case TYPE_10:
			result = "超市客户端";
			break;
		case TYPE_11:
			result = "停车场管理服务器";
			break;
		case TYPE_12:
			result = "网关";
			break;
		case TYPE_13:
			result = "数字门口机";
			break;
		case TYPE_14:
			result = "9000 终端CPU2";
			break;
		}
		return result;
	}
}
