/*
 * Gathers short-named constants for columns of the system and user info tables, plus the content
 * URIs used to query and save settings. All of them are under the authority com.uhome.haier.cae
 * that Account also uses.
 */
package cn.lanberix.uhome.provider.system;

import android.net.Uri;

public class ConstansUri {
	
	public static final String znzd = "TERMINAL_IP";
	public static final String ycym = "REMOTE_DOMAIN";
	public static final String ycyhm = "REMOTE_USER";
	public static final String ycmm = "REMOTE_PWD";
	public static final String bdwg = "LOCAL_GATE_IP";
	public static final String bdyhm = "LOCAL_USER";
	public static final String bdmm = "LOCAL_PWD";
	/**
	 * Both id and userinfoid hold "_ID", and both fjdz and userinfofangjian hold "ROOM", so either
	 * name reaches the same column.
	 */
	public static final String id = "_ID";
	public static final String loginWay = "LOGIN_WAY";
	public static final String fjdz = "ROOM";
	
	
	/**
	 * Same string as getSystemSettings.CONTENT_URI.
	 */
	public static final Uri systemQuery = Uri.parse("content://com.uhome.haier.cae/getSystemSettings");
	public static final Uri userinfoQuery = Uri.parse("content://com.uhome.haier.cae/getUserSettings");
	public static final Uri roomQuery = Uri.parse("content://com.uhome.haier.cae/getRoomSettings");
	public static final Uri deciveQuery = Uri.parse("content://com.uhome.haier.cae/getDeviceSettings");
	
	/**
	 * Same string as saveSystemSettings.CONTENT_URI.
	 */
	public static final Uri systemsave = Uri.parse("content://com.uhome.haier.cae/saveSystemSettings");
	public static final Uri userinfosave =Uri.parse("content://com.uhome.haier.cae/saveUserSettings"); 
	
	
	public static final String userinfoid = "_ID";
	public static final String userinfoloupan = "BUILD_NAME";
	public static final String userinfofangjian = "ROOM";
	public static final String userinfoloudong = "BUILD";
	public static final String userinfodanyuan = "UNIT";
	public static final String userinfoname = "NAME"; 
	public static final String userinfofenji = "SUB_NUMBER";
}
