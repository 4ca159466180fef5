/*
 * Maps a music player's attribute keys to the device type, reads those attributes' current values
 * and builds the argument arrays for group commands. Each per-key selector returns the default key
 * name, and about half of them swap in a key from the _YODAR set when deviceType exactly equals
 * one fixed device-type string. Each getter passes the selected key and the caller's attribute
 * list to BaseApplication.getUsdkUtil().getCurrent_devicevalue, then turns the returned text into
 * a boolean, int, String or List with a fixed fallback when no value comes back. The set* builders
 * fill class-wide static uSDKArgument arrays, which are the only state shared between calls.
 */
package com.galdarix.ubot.control;

import android.text.TextUtils;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and the class is never instantiated here, so callers reach it only
 * through static calls and the static arrays it owns.
 */
public class BackgroundMusicBoShengControlUtil {

    /**
     * Thirteen distinct three-digit tag strings from 001 to 013, so plain string equality tells
     * any two of them apart.
     */
    public static final String TAG_PLAY_LIST_YODAR = "001";
    public static final String TAG_PLAY_YODAR = "002";
    public static final String TAG_SEARCH_YODAR = "003";
    public static final String TAG_FAVORITE_LIST_YODAR = "004";
    public static final String TAG_RANK_LIST_YODAR = "005";
    public static final String TAG_LABLE_LIST_YODAR = "006";
    public static final String TAG_LOCAL_LIST_YODAR = "007";
    public static final String TAG_SOURCE_YODAR = "008";
    public static final String TAG_CLOUD_ALL_YODAR = "009";
    public static final String TAG_CLOUD_CLASSIFY_YODAR = "010";
    public static final String TAG_AP_LIST_YODAR = "011";
    public static final String TAG_WIFI_SET_YODAR = "012";
    public static final String TAG_WIFI_INFO_YODAR = "013";

    /**
     * These key fields are not final, so reassigning one at runtime changes the key that every
     * later lookup or argument built from it uses.
     */
    private static String CHANNEL_ON_OFF = "onOffStatus";
    private static String PLAY_STATUS = "playStatus";
    private static String PLAY_MODE = "playMode";
    /**
     * Four drawable ids for the default key set, against three in PLAY_MODE_ICON_YODAR.
     * playModeIcon returns one of these two arrays itself, so writing into its result changes the
     * shared table.
     */
    public static int[] PLAY_MODE_ICON = new int[] {
            R.drawable.icon_play_mode_2, R.drawable.icon_play_mode_4, R.drawable.icon_play_mode_3, R.drawable.icon_play_mode_1          
    };
    
    private static String PLAY_CONTROL = "playControl";
    public static String DELAY_TIMER_MODE = "delayTimerMode";//定时关闭
    /**
     * Six labels at indices 0 to 5.
     */
    public static String[] DELAY_TIMER_MODE_NAME = new String[] {
            "从不","20M","40M","1H","2H","3H" 
    };
    
    private static String VOLUME = "volume";
    private static String CURRENT_MEDIA_NAME = "currentMediaName";
    private static String CURRENT_SINGER = "currentSinger";
    /**
     * This and CURRENT_MEDIA_TIME are read directly by getCurrentMediaDuration and
     * getCurrentMediaTime, which pick between them and the _YODAR keys inline rather than through
     * a selector method.
     */
    public static String CURRENT_MEDIA_DURATION = "currentMediaDuration";//总时长
    public static String CURRENT_MEDIA_TIME = "currentMediaTime";//时间进度
    public static String MEDIA_LIST_TYPE = "mediaListType";
    private static String MEDIA_SOURCE = "mediaSource";
    private static String CURRENT_SONG_FAVOURITED = "currentSongFavourited";//当前歌曲是否被收藏
    /**
     * List item keys are prefixes: the list readers append an index from 0 to 9, giving keys such
     * as favouriteListItem0 through favouriteListItem9.
     */
    public static String FAVOURITE_LIST_ITEM = "favouriteListItem";
    public static String LOCAL_LIST_ITEM = "localListItem";
    public static String TOP_SONG_LIST_ITEM = "topSongListItem";
    public static String CLASSIFY_SONG_LIST_ITEM = "classifySongListItem";
    public static String CURRENT_PLAY_LIST_ITEM = "currentPlayListItem";
    public static String FAVOURITE_LIST_PAGE_NO = "favouriteListPageNo";
    public static String LOCAL_LIST_PAGE_NO = "localListPageNo";
    public static String TOP_SONG_LIST_PAGE_NO = "topSongListPageNo";
    public static String CLASSIFY_SONG_LIST_PAGE_NO = "classifySongListPageNo";
    public static String CURRENT_PLAY_LIST_PAGE_NO = "currentPlayListPageNo";
    public static String SELECTED_LIST_ITEM_NO = "selectedListItemNo"; 
    /**
     * Sent as an argument name by both setGroupGetMediaListContent and
     * setGroupSelectedListItemContent, not read back through getCurrent_devicevalue.
     */
    public static String MEDIA_LIST_PAGE_NO = "mediaListPageNo";//argument
    private static String FM1_STATUS = "FM1_Status";
    private static String FM1_FREQ_LIST = "FM1_FreqList";
    private static String FM1_CURRENT_FREQ = "FM1_CurrentFreq";
    private static String FM1_SEARCH_CMD = "FM1_SearchCmd";
    private static String MUTE_STATUS = "muteStatus";
    /**
     * An action name, returned by getFmFreqList, not an attribute key.
     */
    private static String GET_FM_FREQ_LIST = "getFmFreqList";//action
    public static String FAVOURITE_LIST_TOTAL = "favouriteListTotal"; 
    public static String LOCAL_LIST_TOTAL = "localListTotal";  
    public static String CURRENT_PLAY_LIST_TOTAL = "currentPlayListTotal";
    public static String TOP_SONG_TAG_LIST_TOTAL = "topSongTagListTotal";
    public static String TOP_SONG_LIST_TOTAL = "topSongListTotal";    
    public static String CLASSIFY_SONG_TAG_TOTAL = "classifySongTagTotal";
    public static String CLASSIFY_SONG_LIST_TOTAL = "classifySongListTotal";
    public static String TOP_SONG_TAG_LIST_ITEM = "topSongTagListItem";
    public static String CLASSIFY_SONG_TAG_LIST_ITEM = "classifySongTagListItem";
    public static String CLOUD_SEARCH_TEXT = "cloudSearchText";             //argument
    /**
     * Used in both directions: as an argument key in setGroupCloudSearchWithTextContent and as an
     * attribute key in getCloudSearchListPageNo.
     */
    public static String CLOUD_SEARCH_LIST_PAGE_NO = "cloudSearchListPageNo";
    public static String CLOUD_SEARCH_LIST_TOTAL = "cloudSearchListTotal";
    public static String CLOUD_SEARCH_LIST_ITEM = "cloudSearchListItem";
    public static String TOP_SONG_TAG_LIST_PAGE_NO = "topSongTagListPageNo";//argument
    public static String CLASSIFY_SONG_TAG_LIST_PAGE_NO = "classifySongTagListPageNo";//argument
    
    /**
     * Group command names. Each *_CONTENT array below is sized to the exact number of slots its
     * set* builder fills: 2, 3, 2, 3 and 3.
     */
    public static String GROUP_ALL = "getAllProperty"; 
    
    public static String GROUP_GET_MEDIA_LIST = "getMediaList";
    /**
     * Shared by every caller. Each call to the matching builder overwrites its slots and returns
     * this same array, so a result kept from an earlier call changes too.
     */
    private static uSDKArgument[] GROUP_GET_MEDIA_LIST_CONTENT = new uSDKArgument[2];
    
    public static String GROUP_SELECTED_LIST_ITEM = "selectedListItem";
    private static uSDKArgument[] GROUP_SELECTED_LIST_ITEM_CONTENT = new uSDKArgument[3];
    
    public static String GROUP_CLOUD_SEARCH_WITH_TEXT = "cloudSearchWithText";
    private static uSDKArgument[] GROUP_CLOUD_SEARCH_WITH_TEXT_CONTENT = new uSDKArgument[2];
    
    public static String GROUP_GET_TOP_SONG_LIST = "getTopSongList";
    private static uSDKArgument[] GROUP_GET_TOP_SONG_LIST_CONTENT = new uSDKArgument[3];
    
    public static String GROUP_GET_CLASSIFY_SONG_LIST = "getClassifySongList";
    private static uSDKArgument[] GROUP_GET_CLASSIFY_SONG_LIST_CONTENT = new uSDKArgument[3];
    /**
     * No _YODAR counterpart exists, so ipAddr returns this key for every device type.
     */
    private static String IP_ADDR = "ipAddr";
    
    
    /*yodar start*/
    //播放模式
    public static int[] PLAY_MODE_ICON_YODAR = new int[] {
        R.drawable.icon_play_mode_2, R.drawable.icon_play_mode_3, R.drawable.icon_play_mode_1          
    };
    /**
     * Alternate key names, used only when deviceType equals the fixed device-type string compared
     * in the selector methods. Any other value, including one differing only in case, gets the
     * default key.
     */
    private static String PLAY_CONTROL_YODAR = "playCtrl";
    public static String DELAY_TIMER_MODE_YODAR = "closeTimer";//定时关闭
    private static String CURRENT_MEDIA_NAME_YODAR = "song";
    private static String CURRENT_SINGER_YODAR = "singer";
    public static String CURRENT_MEDIA_DURATION_YODAR = "playDuration";//总时长
    public static String CURRENT_MEDIA_TIME_YODAR = "playTime";//时间进度
    private static String MEDIA_SOURCE_YODAR = "source";
    private static String CURRENT_SONG_FAVOURITED_YODAR = "favourite";//当前歌曲是否被收藏
	
    
    private static String FM1_STATUS_YODAR = "fmSearching";
    private static String FM1_FREQ_LIST_YODAR = "fmFreqList";
    private static String FM1_CURRENT_FREQ_YODAR = "fmFreq";
    private static String FM1_SEARCH_CMD_YODAR = "fmSearch";
    private static String GET_FM_FREQ_LIST_YODAR = "getFreqList";//action
    
    
    
    /**
     * Public and non-final, so any code can reassign these values for the whole process.
     */
    public static int PORT_YODAR = 10061;//端口
    public static byte ADDRESS_YODAR = 0;//地址
    /**
     * 心跳 
     */
    public static byte[] HEART_BEAT_YODAR = new byte[] {
            (byte) 0xCF, 0x00
    };
    
    /**
     * 搜索主机
     */
    public static byte[] SEARCH_HOST_YODAR = new byte[] {
        (byte) 0xCE, 0x00
    };
    
    /**
     * 云端
     */
    public static byte[] CLOUD_YODAR = new byte[] {
        (byte) 0x0F, 0x00
    };
    
    /**
     * 收藏
     */
    public static byte[] FAVORITE_YODAR = new byte[] {
          (byte) 0xFA, 0x00
    };
    /**
     * Single command bytes, declared final unlike the frame arrays above, so they cannot be
     * reassigned.
     */
    public static final byte HEART_BEAT_COMMAND_YODAR = (byte) 0xCF;
    public static final byte SEARCH_HOST_COMMAND_YODAR = (byte) 0xEF;
    public static final byte SEARCH_HOST_COMMAND_YODAR_0 = (byte) 0xCE;
    public static final byte CLOUD_COMMAND_YODAR = (byte) 0x0F;
    public static final byte FAVORITE_COMMAND_YODAR = (byte) 0xFA;
    
    /*yodar end*/
    
    
    
    
    
    
    
    public static String playStatus(String deviceType) {
    	// deviceType is ignored and the same key comes back for every device. channelOnOff,
    	// muteStatus, volume, playMode and ipAddr follow the same rule, so a null deviceType is
    	// harmless only in these six selectors.
    	return PLAY_STATUS;
    }
    
    public static String channelOnOff(String deviceType) {
    	return CHANNEL_ON_OFF;
    }
    
    public static String playControl(String deviceType) {
    	// The initial value is always replaced by one of the two branches. deviceType must not be
    	// null, because equals is called on it and a null would throw NullPointerException.
    	String playControl=PLAY_CONTROL;
    	// Exact, case-sensitive match against one fixed string; every other device type falls
    	// through to the default key.
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		playControl=PLAY_CONTROL_YODAR;
    	}else{
    		playControl=PLAY_CONTROL;
    	}
    	 return playControl;
    }
    
    public static String muteStatus(String deviceType) {
    	return MUTE_STATUS;
    }

    public static String volume(String deviceType) {
    	return VOLUME;
    }
    
    public static String playMode(String deviceType) {
    	return PLAY_MODE;
    }
    
    public static String ipAddr(String deviceType) {
    	return IP_ADDR;
    }

    public static int[] playModeIcon(String deviceType) {
        // The returned array is the static table itself, not a copy, with length 3 on a match and
        // 4 otherwise.
        int[] playModeIcon=PLAY_MODE_ICON;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		playModeIcon=PLAY_MODE_ICON_YODAR;
    	}else{
    		playModeIcon=PLAY_MODE_ICON;
    	}
    	return playModeIcon;
    }
    
    public static String currentMediaName(String deviceType) {
    	String currentMediaName=CURRENT_MEDIA_NAME;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		currentMediaName=CURRENT_MEDIA_NAME_YODAR;
    	}else{
    		currentMediaName=CURRENT_MEDIA_NAME;
    	}
    	return currentMediaName;
    }
    
    public static String currentSinger(String deviceType) {
    	String  currentSinger=CURRENT_SINGER;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		currentSinger=CURRENT_SINGER_YODAR;
    	}else{
    		currentSinger=CURRENT_SINGER;
    	}
    	return currentSinger;
    }
    
    public static String mediaSource(String deviceType) {
    	String mediaSource=MEDIA_SOURCE;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		mediaSource=MEDIA_SOURCE_YODAR;
    	}else{
    		mediaSource=MEDIA_SOURCE;
    	}
    	return mediaSource;
    }
    
    public static String fm1FreqList(String deviceType) {
    	String fm1FreqList=FM1_FREQ_LIST;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		fm1FreqList=FM1_FREQ_LIST_YODAR;
    	}else{
    		fm1FreqList=FM1_FREQ_LIST;
    	}
    	return fm1FreqList;
    }
    
    public static String getFmFreqList(String deviceType) {//action
    	// Returns an action name rather than an attribute key, and both alternatives are read from
    	// the same switch on deviceType.
    	String getFmFreqList=GET_FM_FREQ_LIST;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		getFmFreqList=GET_FM_FREQ_LIST_YODAR;
    	}else{
    		getFmFreqList=GET_FM_FREQ_LIST;
    	}
    	
    	return getFmFreqList;
    }
    
    public static String fm1Status(String deviceType) {
    	String fm1Status=FM1_STATUS;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		fm1Status=FM1_STATUS_YODAR;
    	}else{
    		fm1Status=FM1_STATUS;
    	}
    	return fm1Status;
    }
    
    public static String fm1SearchCmd(String deviceType) {
    	String fm1SearchCmd=FM1_SEARCH_CMD;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		fm1SearchCmd=FM1_SEARCH_CMD_YODAR;
    	}else{
    		fm1SearchCmd=FM1_SEARCH_CMD;
    	}
    	
    	return fm1SearchCmd;
    }
    
    public static String currentSongFavourited(String deviceType) {//当前歌曲是否被收藏
        String currentSongFavourited=CURRENT_SONG_FAVOURITED;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		currentSongFavourited=CURRENT_SONG_FAVOURITED_YODAR;
    	}else{
    		currentSongFavourited=CURRENT_SONG_FAVOURITED;
    	}
    	return currentSongFavourited;
    }
    
    public static String fm1CurrentFreq(String deviceType) {
    	String fm1CurrentFreq=FM1_CURRENT_FREQ;
    	if(deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){
    		fm1CurrentFreq=FM1_CURRENT_FREQ_YODAR;
    	}else{
    		fm1CurrentFreq=FM1_CURRENT_FREQ;
    	}
    	return fm1CurrentFreq;
    }
    
    /**
     * Only the exact text "1" yields true. Null, "0", "true" or " 1" with a space all yield false.
     * getPlayStatus, currentSongFavourited and getMuteStatus decide the same way.
     */
    public static boolean getChannelOnOff(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(channelOnOff(deviceType), list);        
        return (temp != null && temp.equals("1")); 
    }
    
    public static boolean getPlayStatus(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(playStatus(deviceType), list);
        return (temp != null && temp.equals("1")); 
    }
    
    public static int getPlayMode(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(playMode(deviceType), list);
        // A missing value becomes 1. A present value is parsed with Integer.valueOf, which throws
        // NumberFormatException on non-numeric text such as "" or "2a".
        int ret = (temp == null ? 1 : Integer.valueOf(temp));
        // Zero is folded into 1 as well, so "0" and null both give 1, while "3" gives 3. Negative
        // values pass through unchanged.
        if (ret == 0) ret = 1;
         return ret;
    }
    
    public static int getDelayTimerMode(List<uSDKDeviceAttribute> list) {
        // Always reads the default DELAY_TIMER_MODE key regardless of device type. A missing value
        // gives 0; non-numeric text throws NumberFormatException.
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(DELAY_TIMER_MODE, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static String getDelayTimerModeYodar(List<uSDKDeviceAttribute> list) {
    	 // Returns the raw text with no parsing, so non-numeric values cannot throw here. Only
    	 // null is replaced, by "0"; an empty string is returned as it is.
    	 String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(DELAY_TIMER_MODE_YODAR, list);
         temp =  (temp == null ? "0" : temp);
         return temp;
    }

    public static int getVolume(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(volume(deviceType), list);
        // A missing value gives -1, which keeps "absent" apart from a real reading of 0.
        return (temp == null ? -1 : Integer.valueOf(temp));
    }
    
    public static String getCurrentMediaName(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(currentMediaName(deviceType), list);
        // Only null is replaced by the placeholder. An empty or blank value is returned unchanged,
        // unlike getCurrentSinger, which also catches those.
        if (temp == null) temp = "未知";
        return temp;
    }
    
	public static String getCurrentSinger(List<uSDKDeviceAttribute> list, String deviceType) {
		String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(currentSinger(deviceType), list);

		// This first check runs before trim, which would otherwise throw NullPointerException on a
		// null value.
		if (TextUtils.isEmpty(temp)) {
			temp = "未知歌手";
		}

		temp = temp.trim();

		// A second check is needed because trimming can empty the string. "   " trims to "" and
		// becomes the placeholder, while " Name " becomes "Name".
		if (TextUtils.isEmpty(temp)) {
			temp = "未知歌手";
		}

		return temp;
	}
    
    public static int getCurrentMediaDuration(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = null;
        // Chooses the key inline with the same exact deviceType match the selectors use. A missing
        // value gives -1 and non-numeric text throws NumberFormatException; getCurrentMediaTime
        // does the same.
        if (deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_MEDIA_DURATION_YODAR, list);
        } else {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_MEDIA_DURATION, list);
        }
        return (temp == null ? -1 : Integer.valueOf(temp));
    }
    
    public static int getCurrentMediaTime(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = null;
        if (deviceType.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_MEDIA_TIME_YODAR, list);
        } else {
             temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_MEDIA_TIME, list);
        }
        return (temp == null ? -1 : Integer.valueOf(temp));
    }
    
    public static int getMediaSource(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(mediaSource(deviceType), list);
        // A missing source value gives 0, not -1, so absent and a real 0 cannot be told apart
        // here.
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static boolean currentSongFavourited(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(currentSongFavourited(deviceType), list);
        return (temp != null && temp.equals("1")); 
    }    
    
    public static List<String> getFavouriteList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        // Reads slots 0 through 9 in order and skips null or empty ones without leaving a gap.
        // With only slots 0 and 2 filled, the result has two entries and the second came from slot
        // 2, so a position in the list need not equal its slot number. The other list readers
        // follow the same rule.
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(FAVOURITE_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static List<String> getLocalList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(LOCAL_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static List<String> getTopSongList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(TOP_SONG_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static List<String> getClassifySongList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLASSIFY_SONG_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static List<String> getCurrentPlayList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_PLAY_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                // The end check ignores surrounding whitespace, but the cut always drops the last
                // two characters of the untrimmed value.
                if (temp.trim().endsWith("$&")) {
                    temp = temp.substring(0, temp.length() - 2);
                }
                // Each remaining separator becomes " - ". For example, "Song$&Singer$&" loses its
                // trailing marker to give "Song$&Singer", which then becomes "Song - Singer".
                ret.add(temp.replace("$&", " - "));
            }
        }
        return ret;
    }  
    
    public static int getFavouriteListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(FAVOURITE_LIST_PAGE_NO, list);
        // Page numbers and totals default to 0 when absent. Non-numeric text throws
        // NumberFormatException from Integer.valueOf, as in every int getter here.
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getLocalListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(LOCAL_LIST_PAGE_NO, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getTopSongListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(TOP_SONG_LIST_PAGE_NO, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getClassifySongListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLASSIFY_SONG_LIST_PAGE_NO, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getCurrentPlayListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_PLAY_LIST_PAGE_NO, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
        
    public static int getFm1Status(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(fm1Status(deviceType), list);
        // Uses the device-type selector, so the alternate key is read on a match. A missing value
        // gives 0.
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static List<String> getFm1FreqList(List<uSDKDeviceAttribute> list, String deviceType) {
        List<String> ret = new ArrayList<String>();
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(fm1FreqList(deviceType), list);
        // On null or empty text the fresh ArrayList is returned, which callers can add to.
        if (!TextUtils.isEmpty(temp)) {
            // String.split drops trailing empty pieces but keeps inner ones: "A/B/" gives [A, B]
            // and "A//B" gives [A, "", B].
            String[] temps = temp.split("/");
            // Arrays.asList returns a fixed-size list backed by the split array, so add or remove
            // on this result throws UnsupportedOperationException, unlike the empty case.
            ret = Arrays.asList(temps);
        }
        return ret;
    }
    
    public static boolean getMuteStatus(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(muteStatus(deviceType), list);
        return (temp != null && temp.equals("1")); 
    }
    
    public static int getFavouriteListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(FAVOURITE_LIST_TOTAL, list);
        // Totals default to 0 when absent, so a missing total looks like an empty list.
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getLocalListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(LOCAL_LIST_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getCurrentPlayListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CURRENT_PLAY_LIST_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getTopSongTagListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(TOP_SONG_TAG_LIST_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getTopSongListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(TOP_SONG_LIST_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getClassifySongTagTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLASSIFY_SONG_TAG_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getClassifySongListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLASSIFY_SONG_LIST_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static List<String> getTopSongTagList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        // Same slot rule as the other list readers: up to ten non-empty entries from suffixes 0 to
        // 9, in slot order.
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(TOP_SONG_TAG_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static List<String> getClassifySongTagList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLASSIFY_SONG_TAG_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static int getCloudSearchListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLOUD_SEARCH_LIST_PAGE_NO, list);
        // Reads the same key name that setGroupCloudSearchWithTextContent sends as an argument.
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getCloudSearchListTotal(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLOUD_SEARCH_LIST_TOTAL, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static List<String> getCloudSearchList(List<uSDKDeviceAttribute> list) {
        String temp;
        List<String> ret = new ArrayList<String>();
        // Up to ten non-empty search results, read from cloudSearchListItem0 through
        // cloudSearchListItem9.
        for (int i = 0; i < 10; i++) {
            temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLOUD_SEARCH_LIST_ITEM + i, list);
            if (!TextUtils.isEmpty(temp)) {
                ret.add(temp);
            }
        }
        return ret;
    }
    
    public static int getTopSongTagListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(TOP_SONG_TAG_LIST_PAGE_NO, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static int getClassifySongTagListPageNo(List<uSDKDeviceAttribute> list) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(CLASSIFY_SONG_TAG_LIST_PAGE_NO, list);
        return (temp == null ? 0 : Integer.valueOf(temp));
    }
    
    public static uSDKArgument[] setGroupGetMediaListContent(String mediaListType, String mediaListPageNo) {
        // Both slots are overwritten on every call, so no argument from a previous request carries
        // over. The array returned is the shared static one.
        GROUP_GET_MEDIA_LIST_CONTENT[0] = new uSDKArgument(MEDIA_LIST_TYPE, mediaListType);
        GROUP_GET_MEDIA_LIST_CONTENT[1] = new uSDKArgument(MEDIA_LIST_PAGE_NO, mediaListPageNo);
        return GROUP_GET_MEDIA_LIST_CONTENT;
    }
    
    public static uSDKArgument[] setGroupSelectedListItemContent(String mediaListType, String selectedListItemNo, String mediaListPageNo) {
        // Slot order is list type, selected item, page number, matching the argument names
        // assigned here.
        GROUP_SELECTED_LIST_ITEM_CONTENT[0] = new uSDKArgument(MEDIA_LIST_TYPE, mediaListType);
        GROUP_SELECTED_LIST_ITEM_CONTENT[1] = new uSDKArgument(SELECTED_LIST_ITEM_NO, selectedListItemNo);
        GROUP_SELECTED_LIST_ITEM_CONTENT[2] = new uSDKArgument(MEDIA_LIST_PAGE_NO, mediaListPageNo);
        return GROUP_SELECTED_LIST_ITEM_CONTENT;
    }
    
    public static uSDKArgument[] setGroupCloudSearchWithTextContent(String cloudSearchText, String cloudSearchListPageNo) {
        // The search text is passed unchanged; null or empty text is not checked here and goes
        // straight into the argument.
        GROUP_CLOUD_SEARCH_WITH_TEXT_CONTENT[0] = new uSDKArgument(CLOUD_SEARCH_TEXT, cloudSearchText);
        GROUP_CLOUD_SEARCH_WITH_TEXT_CONTENT[1] = new uSDKArgument(CLOUD_SEARCH_LIST_PAGE_NO, cloudSearchListPageNo);
        return GROUP_CLOUD_SEARCH_WITH_TEXT_CONTENT;
    }
    
    public static uSDKArgument[] setGroupGetTopSongListContent(String topSongListPageNo, String topSongTagListPageNo, String selectedListItemNo) {
        // The first argument sets the song page, the second the tag page and the third the
        // selected item. Swapping the two page parameters would silently send each value under the
        // other's key.
        GROUP_GET_TOP_SONG_LIST_CONTENT[0] = new uSDKArgument(TOP_SONG_LIST_PAGE_NO, topSongListPageNo);
        GROUP_GET_TOP_SONG_LIST_CONTENT[1] = new uSDKArgument(TOP_SONG_TAG_LIST_PAGE_NO, topSongTagListPageNo);
        GROUP_GET_TOP_SONG_LIST_CONTENT[2] = new uSDKArgument(SELECTED_LIST_ITEM_NO, selectedListItemNo);
        return GROUP_GET_TOP_SONG_LIST_CONTENT;
    }
    
    public static uSDKArgument[] setGroupGetClassifySongListContent(String classifySongListPageNo, String classifySongTagListPageNo, String selectedListItemNo) {
        // Fills the three slots of its own shared array in the same order as
        // setGroupGetTopSongListContent, using the classify keys.
        GROUP_GET_CLASSIFY_SONG_LIST_CONTENT[0] = new uSDKArgument(CLASSIFY_SONG_LIST_PAGE_NO, classifySongListPageNo);
        GROUP_GET_CLASSIFY_SONG_LIST_CONTENT[1] = new uSDKArgument(CLASSIFY_SONG_TAG_LIST_PAGE_NO, classifySongTagListPageNo);
        GROUP_GET_CLASSIFY_SONG_LIST_CONTENT[2] = new uSDKArgument(SELECTED_LIST_ITEM_NO, selectedListItemNo);
        return GROUP_GET_CLASSIFY_SONG_LIST_CONTENT;
    }
    
    public static String getIpAddr(List<uSDKDeviceAttribute> list, String deviceType) {
        String temp = BaseApplication.getUsdkUtil().getCurrent_devicevalue(ipAddr(deviceType), list);
        return (temp == null ? "255.255.255.255" : temp);
    }

    
}
