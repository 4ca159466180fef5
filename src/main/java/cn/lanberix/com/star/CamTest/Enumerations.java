/*
 * Holds shared int and string constants in named groups: camera actions, connection results,
 * upgrade states, camera model IDs, the GSS_MSG_ message codes, the GSS_VAR_ variable codes, and
 * alarm action bit flags. Nothing here runs or keeps state; other classes read these values by
 * name. Numbers are reused across groups, so a value only means something together with the group
 * it was taken from.
 */
package cn.lanberix.com.star.CamTest;

/**
 * Every member is a static final field set to a constant, so Java copies each value into the
 * classes that read it at compile time; after changing a number here, every class that uses it
 * must be recompiled or it keeps the old value.
 */
public class Enumerations {
	// General Enumerations
	public static final int ADD_CAMERA						= 0;
	/**
	 * ADD_CAMERA and EDIT_CAMERA are 0 and 1, the same numbers as FIND_CAMERA_DATA,
	 * DELETE_CAMERA_DATA and the two streaming types, so code that receives one of these must
	 * already know which group it came from.
	 */
	public static final int EDIT_CAMERA						= 1;

	/**
	 * This group uses 0 and 2 through 8 but not 1, and both SD_CARD_PLAYBACK and BACKUP_MODEL_ID
	 * are 8, so a Java switch listing both as case labels will not compile; the value 8 can be
	 * handled only once and told apart by context.
	 */
	public static final int LOCAL_SEARCH					= 0;
	public static final int PLAY_LIVE_VIDEO					= 2;
	public static final int CAMERA_SETTINGS					= 4;
	public static final int VIDEO_SETTINGS					= 5;
	public static final int STREAM_SETTINGS					= 6;
	public static final int SD_CARD_PLAYBACK				= 8;
	/**
	 * BACKUP_MODEL_ID is 8, a number the model ID list further down does not assign, since that
	 * list runs 1 through 7 and then continues at 9.
	 */
	public static final int BACKUP_MODEL_ID					= 8;
	public static final int PUSH_EVENT_SETTINGS				= 7;
	public static final int SCHEDULE_DELETE					= 3;

	/**
	 * Directions run 5 through 9 with no gaps, so the test DIRECTION_HOME <= d && d <=
	 * DIRECTION_RIGHT accepts exactly these five values.
	 */
	public static final int DIRECTION_HOME					= 5;
	public static final int DIRECTION_UP					= 6;
	public static final int DIRECTION_DOWN					= 7;
	public static final int DIRECTION_LEFT					= 8;
	public static final int DIRECTION_RIGHT					= 9;

	/**
	 * Success codes are zero or positive and failure codes are negative, so result < 0 matches
	 * every failure code here; for example CONNECTION_FAILED_OFFLINE is -3 and fails that test,
	 * while CONNECTION_SUCCESS_ICON_UPDATED is 1 and passes it.
	 */
	public static final int CONNECTION_SUCCESS				= 0;
	public static final int CONNECTION_SUCCESS_ICON_UPDATED	= 1;
	public static final int CONNECTION_FAILED				= -1;
	public static final int CONNECTION_FAILED_PASSWORD_ERROR	= -2;
	public static final int CONNECTION_FAILED_OFFLINE		= -3;
	public static final int CONNECTION_FAILED_USER_FULL		= -4;
	public static final int CONNECTION_FAILED_REJECT		= -5;
	public static final int CONNECTION_FAILED_ACCESS_DENIED	= -6;

	public static final int DELETE_CAMERA_DATA				= 1;
	public static final int DELETE_ALL_CAMERA_DATA			= 2;
	public static final int FIND_CAMERA_DATA				= 0;

	/**
	 * Context menu IDs run 2 through 8 in order, leaving 0 and 1 unused by this group.
	 */
	public static final int CONTEXT_MENU_ID_EDIT_CAMID_PASSWORD	= 2;
	public static final int CONTEXT_MENU_ID_GET_STREAM_SETTINGS	= 3;
	public static final int CONTEXT_MENU_ID_ALARM_NOTIFICATION	= 4;
	public static final int CONTEXT_MENU_ID_GET_VIDEO_SETTINGS	= 5;
	public static final int CONTEXT_MENU_ID_OTHER_SETTINGS		= 6;
	public static final int CONTEXT_MENU_ID_SD_CARD_PLAYBACK	= 7;
	public static final int CONTEXT_MENU_ID_DELETE				= 8;

	/**
	 * GESTURE_NONE is 0, so an int field left at Java's default value already reads as no gesture.
	 */
	public static final int GESTURE_NONE					= 0;
	public static final int GESTURE_DRAG					= 1;
	public static final int GESTURE_ZOOM					= 2;

	/**
	 * The key string's value is its own name; STORAGE_PHONE is 0, so an int left at 0 reads as
	 * STORAGE_PHONE.
	 */
	public static final String KNAME_STORAGE				= "KNAME_STORAGE";
	public static final int STORAGE_PHONE					= 0;
	public static final int STORAGE_MEMORY_CARD				= 1;

	/**
	 * UPGRADE_IDLE is 0, the default of an int field, and the states named as progress run 1 to 4;
	 * the codes 5 through 10 are contiguous, so a range test from UPGRADE_FAILED to
	 * UPGRADE_MEMORY_ERROR covers them but misses the two hex codes below.
	 */
	public static final int UPGRADE_IDLE					= 0;
	public static final int UPGRADE_DOWNLOADING				= 1;
	public static final int UPGRADE_ERASING_MEMORY			= 2;
	public static final int UPGRADE_WRITING_FLASH			= 3;
	public static final int UPGRADE_FINISHED				= 4;
	public static final int UPGRADE_FAILED					= 5;
	public static final int UPGRADE_FILE_ERROR				= 6;
	public static final int UPGRADE_MODEL_ERROR				= 7;
	public static final int UPGRADE_FLASH_ERROR				= 8;
	public static final int UPGRADE_DOWNLOAD_ERROR			= 9;
	public static final int UPGRADE_MEMORY_ERROR			= 10;
	/**
	 * UPGRADE_TIME_OUT is 0xE1 (225) and UPGRADE_UNREACHABLE 0xE0 (224), far from the 0 to 10 run
	 * above and equal to GSS_MSG_HANDSHAKE1_FAIL_REP and GSS_MSG_LOCATE_REP, so they read
	 * correctly only where the value is known to be an upgrade state.
	 */
	public static final int UPGRADE_TIME_OUT				= 0xE1;
	public static final int UPGRADE_UNREACHABLE				= 0xE0;


	public static final int STREAMING_TYPE_MOBILE			= 0;
	public static final int STREAMING_TYPE_NORMAL			= 1;

	// Model Id: Common Values
	public static final int IC202w_MODEL_ID					= 1;
	/**
	 * In each pair here the w-suffixed ID is one lower than the plain one, e.g. IC202w is 1 and
	 * IC202 is 2; the same +1 step holds for 212, 502, IC717w/IC717g and IC502wp/IC502p. Source
	 * order is not numeric order: 25 and 26 are listed before 23 and 24.
	 */
	public static final int IC202_MODEL_ID					= 2;
	public static final int IC212w_MODEL_ID					= 3;
	public static final int IC212_MODEL_ID					= 4;
	public static final int IC502w_MODEL_ID					= 5;
	public static final int IC502_MODEL_ID					= 6;
	public static final int VS316_MODEL_ID					= 7;
	public static final int RELAYSERVER_MODEL_ID			= 9;
	public static final int VS316_ALL_MODEL_ID				= 10;
	public static final int VS316D_MODEL_ID					= 11;
	public static final int VS306_MODEL_ID					= 12;
	public static final int IC602_MODEL_ID					= 13;
	public static final int IC602_JSW_MODEL_ID				= 14;
	public static final int IC402_MODEL_ID					= 15;
	public static final int IC502wp_MODEL_ID				= 25;
	public static final int IC502p_MODEL_ID					= 26;
	public static final int IC717w_MODEL_ID					= 23;
	public static final int IC717g_MODEL_ID					= 24;

	/**
	 * The three-digit IDs keep the same pairing, w-suffixed first: 101/102, 131/132 and 141/142.
	 */
	public static final int IC207w_MODEL_ID					= 101;
	public static final int IC207_MODEL_ID					= 102;
	public static final int IC737w_MODEL_ID					= 131;
	public static final int IC737_MODEL_ID					= 132;
	public static final int IC747w_MODEL_ID					= 141;
	public static final int IC747_MODEL_ID					= 142;

	/**
	 * Every _REQ code in this class has its _REP code exactly one higher, e.g. GSS_MSG_PLAY_REQ 3
	 * is answered by GSS_MSG_PLAY_REP 4 and GSS_MSG_GET_CAM_INFO_REQ 94 by 95, so a reply can be
	 * matched to its request as req + 1.
	 */
	public static final int GSS_MSG_PLAY_REQ				= 3;
	public static final int GSS_MSG_PLAY_REP				= 4;
	public static final int GSS_MSG_STOP_REQ				= 9;
	public static final int GSS_MSG_STOP_REP				= 10;
	public static final int GSS_MSG_GET_SETTINGS_REQ		= 11;
	public static final int GSS_MSG_GET_SETTINGS_REP		= 12;
	public static final int GSS_MSG_SET_SETTINGS_REQ		= 13;
	public static final int GSS_MSG_SET_SETTINGS_REP		= 14;
	public static final int GSS_MSG_AUTO_SEARCH_REQ			= 15;
	public static final int GSS_MSG_AUTO_SEARCH_REP			= 16;
	public static final int GSS_MSG_GET_CAMID_ONLINE_STATUS_REQ= 19;
	/**
	 * The two PLUS_REFRESH_NIC codes, 38 and 37, have no _REP partner in this class.
	 */
	public static final int GSS_MSG_GET_CAMID_ONLINE_STATUS_PLUS_REFRESH_NIC	= 38;
	public static final int GSS_MSG_AUTO_SEARCH_PLUS_REFRESH_NIC	= 37;
	
	public static final int GSS_MSG_GET_CAMID_ONLINE_STATUS_REP=20;

	public static final int GSS_MSG_RECORDING_REQ			= 57;
	public static final int GSS_MSG_RECORDING_REP			= 58;

	public static final int GSS_MSG_GET_3GPP_SETTINGS_REQ	= 43;
	public static final int GSS_MSG_GET_3GPP_SETTINGS_REP	= 44;
	public static final int GSS_MSG_SET_3GPP_SETTINGS_REQ	= 45;
	public static final int GSS_MSG_SET_3GPP_SETTINGS_REP	= 46;

	public static final int GSS_MSG_RECORDED_FILE_LIST_REQ	= 78;
	public static final int GSS_MSG_RECORDED_FILE_LIST_REP	= 79;

	public static final int GSS_MSG_PLAYBACK_START_REQ		= 80;
	public static final int GSS_MSG_PLAYBACK_START_REP		= 81;
	/**
	 * 84 and 85 are listed before the stop pair 82/83 but are numerically above it, and neither
	 * has a matching request code.
	 */
	public static final int GSS_MSG_PLAYBACK_FILE_FINISHED_IND= 84;
	public static final int GSS_MSG_PLAYBACK_FILE_STILL_PLAYING = 85;
	public static final int GSS_MSG_PLAYBACK_STOP_REQ		= 82;
	public static final int GSS_MSG_PLAYBACK_STOP_REP		= 83;

	public static final int GSS_MSG_GET_SDCARD_ALL_INFO_REQ	= 116;
	public static final int GSS_MSG_GET_SDCARD_ALL_INFO_REP	= 117;
	public static final int GSS_MSG_SET_SDCARD_ALL_INFO_REQ	= 118;
	public static final int GSS_MSG_SET_SDCARD_ALL_INFO_REP	= 119;

	public static final int GSS_MSG_GET_SCHEDULE_EVENTS_INFO_REQ	= 120;
	public static final int GSS_MSG_GET_SCHEDULE_EVENTS_INFO_REP	= 121;
	public static final int GSS_MSG_SET_SCHEDULE_EVENTS_INFO_REQ	= 122;
	public static final int GSS_MSG_SET_SCHEDULE_EVENTS_INFO_REP	= 123;


	/**
	 * These codes lie between 0xE0 and 0xF2 (224 to 242), above every message code written in
	 * decimal here, the highest of which is 123.
	 */
	public static final int GSS_MSG_CHECK_INTERNET			= 0xE5;
	public static final int GSS_MSG_UPDATE_CONNECTION_STATUS	= 0xE4;
	public static final int GSS_MSG_PLAY_MOBILE_REQ			= 0xE3;
	public static final int GSS_MSG_LOCATE_REP				= 0xE0;
	public static final int GSS_MSG_CLOSE_CHANNEL_IND		= 0xF2;
	public static final int GSS_MSG_REMOTE_MOTOR_CONTROL_IND	= 31;
	public static final int GSS_MSG_MOTOR_PATROL_CONTROL_REQ	= 33;
	public static final int GSS_MSG_MOTOR_PATROL_CONTROL_REP	= 34;

	public static final int GSS_MSG_RS485_GET_SETTINGS_REQ	= 63;
	public static final int GSS_MSG_RS485_GET_SETTINGS_REP	= 64;
	public static final int GSS_MSG_RS485_SET_SETTINGS_REQ	= 65;
	public static final int GSS_MSG_RS485_SET_SETTINGS_REP	= 66;
	public static final int GSS_MSG_RS485_SETTINGS_IND		= 62;
	public static final int GSS_MSG_RS485_SET_PATROL_REQ	= 67;
	public static final int GSS_MSG_RS485_SET_PATROL_REP	= 68;

	public static final int GSS_MSG_MOTOR_MOVING_CONTROL_REQ	= 32;

	public static final int GSS_MSG_SET_IR_SETTINGS_REQ		= 41;
	public static final int GSS_MSG_SET_IR_SETTINGS_REP		= 42;
	public static final int GSS_MSG_GET_IR_SETTINGS_REQ		= 39;
	public static final int GSS_MSG_GET_IR_SETTINGS_REP		= 40;

	public static final int GSS_MSG_GET_CAM_INFO_REQ		= 94;
	public static final int GSS_MSG_GET_CAM_INFO_REP		= 95;

	/**
	 * GSS_VAR_ codes are numbered separately from GSS_MSG_ codes and the two overlap, e.g. 62 is
	 * both GSS_VAR_IMAGE_REVERSAL_VALUE and GSS_MSG_RS485_SETTINGS_IND, so the prefix, not the
	 * number, says which table a value belongs to. Numbers in this table are not contiguous: 21
	 * and 26 through 34 are skipped.
	 */
	public static final int GSS_VAR_CHANNEL					= 1;
	public static final int GSS_VAR_IPC_ID					= 2;
	public static final int GSS_VAR_IPC_PASSWD				= 3;
	public static final int GSS_VAR_RESOLUTION_X			= 4;
	public static final int GSS_VAR_RESOLUTION_Y			= 5;
	public static final int GSS_VAR_BIT_RATE				= 6;
	public static final int GSS_VAR_FRAME_RATE				= 7;
	public static final int GSS_VAR_STREAM_PORT				= 8;
	public static final int GSS_VAR_RESPONSE_CODE			= 9;
	public static final int GSS_VAR_FAILED_REASON			= 10;
	public static final int GSS_VAR_IPC_IP					= 11;
	public static final int GSS_VAR_IPCAM_FOUND				= 12;
	public static final int GSS_VAR_AP_LISTEN_PORT			= 13;
	public static final int GSS_VAR_ADMIN_ACCOUNT			= 14;
	public static final int GSS_VAR_ADMIN_PASSWD			= 15;
	public static final int GSS_VAR_CAMID_ONLINE_STATUS		= 16;
	public static final int GSS_VAR_IPC_CURRNET_TIME		= 17;
	public static final int GSS_VAR_MIC_ENABLE				= 18;
	public static final int GSS_VAR_AUTO_SELECT				= 19;
	public static final int GSS_VAR_RECORDING_ON			= 20;
	public static final int GSS_VAR_INDOOR_MODE				= 22;
	public static final int GSS_VAR_LIGHT_FREQ				= 23;
	public static final int GSS_VAR_LED_MODE				= 24;
	public static final int GSS_VAR_BRIGHTNESS				= 25;
	public static final int GSS_VAR_TIME_ON_VIDEO			= 37;
	public static final int GSS_VAR_VIDEO_SYSTEM			= 38;
	public static final int GSS_VAR_IPCAM_FW_VERSION		= 39;
	public static final int GSS_VAR_IPCAM_MODEL_ID			= 40;

	public static final int GSS_VAR_MOVING_DIRECTION		= 41;
	public static final int GSS_VAR_MOVING_SPEED			= 42;
	public static final int GSS_VAR_REMOTE_MOTOR_CONTROL	= 43;

	public static final int GSS_VAR_MD_RECORDING_ENABLE		= 35;
	public static final int GSS_VAR_MD_SENSITIVITY			= 36;
	/**
	 * The IR codes use 54 through 60, with GSS_VAR_IR_MANUAL_IR_ON (59) listed before
	 * GSS_VAR_IR_MODE (54); schedule start and stop each take an hour code and a minute code,
	 * 55/56 and 57/58.
	 */
	public static final int GSS_VAR_IR_MANUAL_IR_ON						= 59;
	public static final int GSS_VAR_IR_MODE												= 54;
	public static final int GSS_VAR_IR_SCHEDULE_START_HOUR						= 55;
	public static final int GSS_VAR_IR_SCHEDULE_START_MIN				= 56;
	public static final int GSS_VAR_IR_SCHEDULE_STOP_HOUR	= 57;
	public static final int GSS_VAR_IR_SCHEDULE_STOP_MIN	= 58;
	public static final int GSS_VAR_IR_CURRENT_STATE	= 60;

	public static final int GSS_VAR_IMAGE_REVERSAL_SUPPORTED	= 61;
	public static final int GSS_VAR_IMAGE_REVERSAL_VALUE	= 62;

	public static final int GSS_VAR_LOW_LIGHT_SUPPORTED		= 63;
	public static final int GSS_VAR_LOW_LIGHT_SENSITIVITY	= 64;
	public static final int GSS_VAR_VIDEO_COLOR				= 65;
	public static final int GSS_VAR_TGPP_DISABLE			= 66;
	public static final int GSS_VAR_VIDEO_OVER_TCPTS		= 67;
	public static final int GSS_VAR_RECORDING_PATH_UTF8		= 68;
	
	public static final int GSS_VAR_RESERVED_DISK_SPACE		= 69;
	public static final int GSS_VAR_DISK_FULL_ACTION		= 70;
	public static final int GSS_VAR_RECORDING_STATUS		= 71;

	public static final int GSS_VAR_RS485_ENABLE			= 72;
	public static final int GSS_VAR_RS485_PROTOCOL			= 73;
	public static final int GSS_VAR_RS485_CAMERA_ID			= 74;
	public static final int GSS_VAR_RS485_BAUD_RATE			= 75;
	public static final int GSS_VAR_RS485_PRESET_COUNTS		= 76;
	public static final int GSS_VAR_RS485_PRESET_NAME		= 77;
	public static final int GSS_VAR_RS485_PATROL_IS_RUNNING	= 78;
	public static final int GSS_VAR_RS485_PATROL_SELECTED_TOUR= 79;
	public static final int GSS_VAR_RS485_PATROL_COUNTS		= 80;
	public static final int GSS_VAR_RS485_PATROL_SEQUENCE	= 81;
	public static final int GSS_VAR_RS485_ZOOM				= 82;
	public static final int GSS_VAR_RS485_FOCUS				= 83;
	public static final int GSS_VAR_IR_NUMBERS_SUPPORTED	= 84;
	public static final int GSS_VAR_IR_NUMBERS				= 85;
	public static final int GSS_VAR_SHARPNESS_SUPPORTED		= 86;
	public static final int GSS_VAR_SHARPNESS										= 87;
	public static final int GSS_VAR_DI_DETECTION_ENABLE		= 88;
	
	public static final int GSS_VAR_WIFI_STATUS				= 89;
	public static final int GSS_VAR_WIFI_ENABLED			= 90;
	public static final int GSS_VAR_WIFI_SSID				= 91;
	public static final int GSS_VAR_WIFI_SECURITY_MODE		= 92;
	public static final int GSS_VAR_WIFI_WEP_ENCRYPT		= 93;
	public static final int GSS_VAR_WIFI_WEP_KEY			= 94;
	public static final int GSS_VAR_WIFI_WPA_ENCRYPT		= 95;
	public static final int GSS_VAR_WIFI_WPA_KEY			= 96;
	/**
	 * The WIFI codes run 89 to 96 and then jump to 123 to 130 and 161, while 97 and 98 right after
	 * them belong to other fields.
	 */
	public static final int GSS_VAR_WIFI_SCAN				= 123;
	public static final int GSS_VAR_WIFI_TEST				= 124;
	public static final int GSS_VAR_WIFI_DHCP				= 125;
	public static final int GSS_VAR_WIFI_IP_ADDR			= 126;
	public static final int GSS_VAR_WIFI_NETMASK			= 127;
	public static final int GSS_VAR_WIFI_GATEWAY			= 128;
	public static final int GSS_VAR_WIFI_DNS1				= 129;
	public static final int GSS_VAR_WIFI_DNS2				= 130;
	public static final int GSS_VAR_WIFI_AP_INFO			= 161;
	public static final int GSS_VAR_USER_INFO_PROVIDED		= 97;
	public static final int GSS_VAR_CONNECTED_USERS			= 98;

	public static final int GSS_VAR_NAS_RECORDING_IN_PROGRESS	= 99;
	public static final int GSS_VAR_SD_RECORDING_IN_PROGRESS	= 100;
	public static final int GSS_VAR_TUNNEL_SERVER_IP		= 101;

	public static final int GSS_VAR_RECORDED_FILE_LIST_LEN	= 102;
	public static final int GSS_VAR_RECORDED_FILE_LIST		= 103;
	public static final int GSS_VAR_RECORDED_FILE_LIST_END	= 104;
	public static final int GSS_VAR_PLAYBACK_FILE_NAME		= 105;
	public static final int GSS_VAR_PLAYBACK_TYPE			= 106;
	public static final int GSS_VAR_SPECIAL_FEATURE			= 107;

	/**
	 * GSS_VAR_UDID is 210, numerically just after GSS_VAR_MORE_PACKETS 208 and GSS_VAR_MOBILE_OP
	 * 209 listed further down.
	 */
	public static final int GSS_VAR_UDID					= 210;

	public static final int GSS_VAR_PIR_STATUS				= 169;
	public static final int GSS_VAR_CURRENT_TEMPERATURE		= 170;
	public static final int GSS_VAR_HIGH_TEMPERATURE		= 171;
	public static final int GSS_VAR_LOW_TEMPERATURE			= 172;
	public static final int GSS_VAR_TEMPERATURE_TYPE		= 173;
	public static final int GSS_VAR_TEMPERATURE_ALARM		= 174;
	public static final int GSS_VAR_TEMPERATURE_ALARM_STATUS	= 175;

	public static final int GSS_VAR_PREFERENCE_SUPPORTED	= 52;
	public static final int GSS_VAR_PREFERENCE				= 53;
	public static final int GSS_VAR_PATROL_COMMAND			= 50;
	public static final int GSS_VAR_PATROL_PONITS			= 51;

	public static final int GSS_VAR_MORE_PACKETS			= 208;
	public static final int GSS_VAR_MOBILE_OP				= 209;

	// 3G
	public static final int GSS_VAR_3G_ISP_SELECT			= 185;
	/**
	 * The 3G codes fill 184 through 192 without gaps but are listed out of order; 184 is
	 * GSS_VAR_3G_MANUAL_CONFIGURE.
	 */
	public static final int GSS_VAR_3G_ISP_NAME				= 191;
	public static final int GSS_VAR_3G_APN					= 186;
	public static final int GSS_VAR_3G_MANUAL_CONFIGURE		= 184;
	public static final int GSS_VAR_3G_ATD					= 187;
	public static final int GSS_VAR_3G_PIN					= 188;
	public static final int GSS_VAR_3G_USERNAME				= 189;
	public static final int GSS_VAR_3G_PASSWORD				= 190;
	public static final int GSS_VAR_3G_DONGLE_INFO			= 192;

	/**
	 * 0xB0 to 0xB7 are 176 to 183, directly below the 3G range starting at 184; the sound alarm
	 * codes 0xA8 and 0xA7 are 168 and 167, directly below GSS_VAR_PIR_STATUS at 169.
	 */
	public static final int GSS_VAR_CAMERA_NAME				= 0xB0;
	public static final int GSS_VAR_AUDIO_COMMAND			= 0xB1;
	public static final int GSS_VAR_AUDIO_DATA				= 0xB2;
	public static final int GSS_VAR_SPEAKER_SUPPORT			= 0xB3;
	public static final int GSS_VAR_NIGHT_MODE_SUPPORT		= 0xB4;
	public static final int GSS_VAR_SPK_ALARM_TRIGGER		= 0xB5;
	public static final int GSS_VAR_SPK_ALARM_LOOP_TIMES	= 0xB6;
	public static final int GSS_VAR_SPK_ALARM_PLAY			= 0xB7;

	public static final int GSS_VAR_SOUND_ALARM_SENSITIVITY	= 0xA8;
	public static final int GSS_VAR_SOUND_ALARM_STATUS		= 0xA7;

	/**
	 * GSS_VAR_END is 0xFE (254), higher than every other GSS_VAR_ value in this class, the next
	 * highest being GSS_VAR_UDID at 210.
	 */
	public static final int GSS_VAR_END						= 0xFE;

	/**
	 * These two replies, 0xE1 and 0xE2, sit next to GSS_MSG_LOCATE_REP 0xE0 and below
	 * GSS_MSG_PLAY_MOBILE_REQ 0xE3.
	 */
	public static final int GSS_MSG_HANDSHAKE1_FAIL_REP		= 0xE1;
	public static final int GSS_MSG_HANDSHAKE2_FAIL_REP		= 0xE2;

	public static final int GSS_MSG_CHECK_MOTOR_CONTROLLABLE_REQ		= 86;
	public static final int GSS_MSG_CHECK_MOTOR_CONTROLLABLE_REP		= 87;
	public static final int GSS_MSG_GET_ALL_SUPPORTED_TYPES_REQ		= 88;
	public static final int GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP		= 89;
	public static final int GSS_MSG_GET_MOTION_DETECTION_TRIGGER_TYPE_REQ	= 90;
	public static final int GSS_MSG_GET_MOTION_DETECTION_TRIGGER_TYPE_REP	= 91;
	public static final int GSS_MSG_SET_MOTION_DETECTION_TRIGGER_TYPE_REQ	= 92;
	public static final int GSS_MSG_SET_MOTION_DETECTION_TRIGGER_TYPE_REP	= 93;
	public static final int GSS_MSG_GET_DI_DO_INFO_REQ				= 112;
	public static final int GSS_MSG_GET_DI_DO_INFO_REP				= 113;
	public static final int GSS_MSG_SET_DI_DO_INFO_REQ				= 114;
	public static final int GSS_MSG_SET_DI_DO_INFO_REP				= 115;

	public static final int SPEED_SLOW						= 0;
	public static final int SPEED_NORMAL					= 1;
	public static final int SPEED_FAST						= 2;

	/**
	 * ENABLE is 1 and DISABLE is 0, so an int left at its default reads as DISABLE.
	 */
	public static final int ENABLE							= 1;
	public static final int DISABLE							= 0;

	/**
	 * Each ACTION_ value is a different single bit, from 0x0001 (bit 0) to 0x800000 (bit 23), so
	 * several combine into one int with | and are tested with &; e.g. ACTION_SD_RECORD_MD |
	 * ACTION_DO_MD is 0x0010 | 0x0100 = 0x0110, for which mask & ACTION_DO_MD is non-zero and mask
	 * & ACTION_DO_DI is 0.
	 */
	public static final int ACTION_NAS_RECORD_CONTINUOUS	= 0x0001;
	public static final int ACTION_NAS_RECORD_MD			= 0x0002;
	public static final int ACTION_NAS_RECORD_DI			= 0x0004;
	public static final int ACTION_SD_RECORD_CONTINUOUS		= 0x0008;
	public static final int ACTION_SD_RECORD_MD				= 0x0010;
	public static final int ACTION_SD_RECORD_DI				= 0x0020;
	public static final int ACTION_EMAIL_FTP_MD				= 0x0040;
	public static final int ACTION_EMAIL_FTP_DI				= 0x0080;
	public static final int ACTION_DO_MD					= 0x0100;
	public static final int ACTION_DO_DI					= 0x0200;
	public static final int ACTION_DO_ACTIVE				= 0x0400;

	// Alarm action flags
	public static final int ACTION_NAS_RECORD_PIR			= 0x0800;
	/**
	 * These flags continue the same bit run with no gaps up to bit 23, so all 24 fit in the low
	 * three bytes and any combination is at most 0xFFFFFF, still a positive int.
	 */
	public static final int ACTION_NAS_RECORD_TEMP			= 0x1000;
	public static final int ACTION_SD_RECORD_PIR			= 0x2000;
	public static final int ACTION_SD_RECORD_TEMP			= 0x4000;
	public static final int ACTION_EMAIL_FTP_PIR			= 0x8000;
	public static final int ACTION_EMAIL_FTP_TEMP			= 0x010000;
	public static final int ACTION_DO_PIR					= 0x020000;
	public static final int ACTION_DO_TEMP					= 0x040000;
	public static final int ACTION_SD_RECORD_MSG			= 0x080000;	// SD Recording with message
	public static final int ACTION_SPEAKER_ALARM_MD			= 0x100000;	// Speaker Alarm trigger
	public static final int ACTION_SPEAKER_ALARM_DI			= 0x200000;	// Speaker Alarm trigger
	public static final int ACTION_SPEAKER_ALARM_PIR		= 0x400000;	// Speaker Alarm trigger
	public static final int ACTION_SPEAKER_ALARM_TEMP		= 0x800000;	// Speaker Alarm trigger

}
