/*
 * Holds app-wide constants and shared mutable state for login and home-device setup. The string
 * constants serve as preference keys, menu keys and broadcast intent actions, and the integer
 * codes label handler messages for login, gateway push and registration, and room, device and
 * scene list results. The public static non-final fields act as global flags that any class can
 * read and change, tracking login mode and which initialization steps have finished.
 */
package cn.lanberix.uhome;

public class GConst {
	public static final String HAIER_FIRST_LOGIN = "HAIER_FIRST_LOGIN";

	public static final String BOLB_SELECTLIST_MENU = "BOLB_SELECTLIST_MENU";
	public static final String HOME_SELECTLIST_MENU = "HOME_SELECTLIST_MENU";

	/**
	 * Custom broadcast action strings placed under the android.intent.action prefix, so senders
	 * and receivers must use these exact values to match.
	 */
	public static final String ACTION_LOGIN = "android.intent.action.LOGIN_BROADCAST";
	public static final String ACTION_UHOME_LOGIN = "android.intent.action.uhome.LOGIN_BROADCAST";
	public static final String ACTION_JDKZ = "android.intent.action.JDKZ_BROADCAST";
	public static final String ACTION_SCENE = "android.intent.action.SCENE_BROADCAST";
	public static final String ACTION_LIGHT = "android.intent.action.LIGHT_BROADCAST";

	public static final String LOGIN_TEMP = "LOGIN_TEMP";
	public static final String LOGIN_WAY = "LOGIN_WAY";
	public static final String FIRST_LOGIN = "FIRST_LOGIN";
	public static final String BOLB_ROOM_NICK = "BOLB_ROOM_NICK";
	
	/**
	 * Device status and execution actions use the app's own package-style namespace instead of the
	 * android prefix.
	 */
	public static final String ACTION_DEVICESTATUS = "com.galdarix.uhome.DEVICESTATUS";
	public static final String ACTION_PUSH_DEVICESTATUS = "com.galdarix.uhome.PUSHDEVICESTATUS";
	public static final String ACTION_DEVICEEXE = "com.galdarix.uhome.DEVICEEXE";
	
	public static final String ACTION_ROOMSET = "android.intent.action.set.ROOMSET_BROADCAST";
	public static final String ACTION_SET_LOGIN = "android.intent.action.set.LOGIN_BROADCAST";
	public static final String ACTION_DEVICESET = "android.intent.action.set.DEVICE_BROADCAST";
	public static final String HOMECONTROL_MENU = "HOMECONTROL_MENU";
	public static final String BULB_MENU = "BULB_MENU";
	public static final String FIRST_INIT_DEVTABLE = "FIRST_INIT_DEVTABLE";	
	
	public static final String MAIN_AIRINDEX = "MAIN_AIRINDEX";
	public static final String MAIN_ALARM = "MAIN_ALARM";
	public static final String MAIN_HOMIDITY = "MAIN_HOMIDITY";

	/**
	 * User-facing text, in Chinese: network connection failed, check the network settings or
	 * whether the username and password are correct.
	 */
	public static final String FAIL_MESSAGE = "网络连接失败，请检查网络设置或用户名密码是否正确！";
	/** 	是第一次登录 */
	public static final int IS_FIRST_LOGIN = 0;
	/** 	否第一次登录 */
	public static final int NOT_FIRST_LOGIN = 1;

	
	/**
	 * Codes 1 to 22 come in pairs, each success code odd and its failure code the next even
	 * number.
	 */
	public final static int WHAT_LOGIN_SUCCESS= 1;
	public final static int WHAT_LOGIN_FAILURE= 2;
	public final static int WHAT_PUSH_GATE_SUCCESS= 3;
	public final static int WHAT_PUSH_GATE_FAILURE= 4;
	public final static int WHAT_REGISTER_GATE_SUCCESS= 5;
	public final static int WHAT_REGISTER_GATE_FAILURE= 6;
	public final static int WHAT_GET_APPSID_SUCCESS= 7;
	public final static int WHAT_GET_APPSID_FAILURE= 8;
	public final static int WHAT_GET_ROOMLIST_SUCCESS= 9;
	public final static int WHAT_GET_ROOMLIST_FAILURE= 10;
	public final static int WHAT_GET_DEVICELIST_SUCCESS= 11;
	public final static int WHAT_GET_DEVICELIST_FAILURE= 12;
	public final static int WHAT_GET_SENCELIST_SUCCESS= 13;
	public final static int WHAT_GET_SENCELIST_FAILURE= 14;
	public final static int WHAT_GET_IDDEVICELIST_SUCCESS= 15;
	public final static int WHAT_GET_IDDEVICELIST_FAILURE= 16;
	public final static int WHAT_GET_ALLDEVICELIST_SUCCESS= 17;
	public final static int WHAT_GET_ALLDEVICELIST_FAILURE= 18;
	public final static int WHAT_GET_DAULTLIST_SUCCESS= 19;
	public final static int WHAT_GET_DAULTLIST_FAILURE= 20;
	public final static int WHAT_PUSH_DAULTLIST_SUCCESS= 21;
	public final static int WHAT_PUSH_DAULTLIST_FAILURE= 22;
	
	/**
	 * Codes 23 to 25 stand alone, with no matching success or failure partner.
	 */
	public final static int WHAT_PUSH_GATE_NUM0 = 23;
	public final static int WHAT_LOCAL_TIMEOUT = 24;
	
	public final static int WHAT_REMOTE_TIMEOUT = 25;

	/**
	 * These flags are plain static fields with no synchronization, so their values last for the
	 * life of the process and are shared by every caller.
	 */
	public static boolean isFirstPush = true;

	public static boolean hasLogin = false;
	public static boolean initRoomSucceed = false;
	public static boolean initDeviceSucceed = false;
	public static boolean initSenceSucceed = false;
	public static boolean initSucceeGuzhanged = false;
	
	public static boolean initSucceed = false;
	public static int targetActivity = 0;
	public static boolean pushGateSucceed = false;

	public static boolean localLogin = false;
	public static boolean remoteLogin = false;

	public static int select = 0;
	
	public static boolean initFunciton = false;
	public static boolean isWriteSetting = true;
}
