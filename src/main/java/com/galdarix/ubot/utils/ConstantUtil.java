/*
 * Collects constants for head motor steps, dotted name strings, video decode size, audio settings,
 * command codes and login defaults. Several members are not final, so they act as shared mutable
 * static state that any class may reassign at run time.
 */
package com.galdarix.ubot.utils;

public class ConstantUtil {

	public static final int HEAD_UP_DOWN_FIXED = 45;

	public static final int HEAD_LEFT_RIGHT_FIXED = 90;

	/**
	 * 上下左右抬起时马达每次的偏移
	 */
	public static final byte HEAD_UP_DOWN_RATE = 10;
	/**
	 * The step sizes are declared as byte, so they must stay within -128 to 127. The value 10 fits
	 * in that range.
	 */
	public static final byte HEAD_LEFT_RIGHT_RATE = 10;
	
	public final static int OFFSET_XY = 10;
	public final static int OFFSET_YX = 30;

	/**
	 * Not being final, an assignment here changes the value for every reader in the process.
	 */
	public static String IOTC_CONNECT_INFO = "com.galdarix.iotc.connect.info";

	public static String WARN_CONNECT_INFO = "com.uhome.ubot.warn";

	public static String ULTRASONIC_CONNECT_INFO = "com.uhome.audiomodem.ultrasonic";

	public static String IOTC_RECEIVE_SERVER_COTL_INFO = "com.galdarix.iotc.receive.ioctrl.info";

	public static String IOTC_CONNECT_AUDIO_INFO = "com.galdarix.iotc.connect.audio.info";

	/**
	 * decodeWidth and decodeHeight start at 1280 by 720 and can be changed at run time because
	 * they are not final.
	 */
	public static int decodeWidth = 1280;
	public static int decodeHeight = 720;

	public static String UID = "YOUR_DEVICE_UID";
	public static int sampleRateInHz = 8000;
	public static final int AUDIO_SPEAKER_CHANNEL = 5;

	// 定义命令常量
	public static final int IOTC_CONTROL_TYPE_C_TO_SERVICE = 0x0601;
	/**
	 * The three control codes are consecutive, running from 0x0601 to 0x0603.
	 */
	public static final int IOTC_CONTROL_TYPE_S_TO_C = 0x0602;
	public static final int IOTC_CONTROL_TYPE_C_TO_MCU = 0x0603;
	public static String name = "admin";
	public static String pwd = "YOUR_PASSWORD";

	public static final String KEY_AUTO_LOGIN = "autoLogin";

	/**
	 * PROTOCAL is also not final, so its starting value of 0x10 (decimal 16) can be reassigned by
	 * any class.
	 */
	public static int PROTOCAL = 0x10;
}
