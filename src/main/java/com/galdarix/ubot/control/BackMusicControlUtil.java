/*
 * Reads the background music player's state from uSDK device attributes and writes player settings
 * back to a device. The other control utilities also call the static getCurrent_devicevalue lookup
 * for their own attributes. Writes go through setBackMusicStatus, which reports the outcome to the
 * caller's Handler as a message whose what is 1 or 0.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.List;

/**
 * 背景音乐属性设置
 */
public class BackMusicControlUtil {

    public static final String M_ON_OFF = "onOffStatus";
    public static final String M_SOURCE = "source";
    public static final String M_VOLUME = "volume";
    public static final String M_MODE = "singleMode";
    public static final String M_SONG_SELECTION = "songSelection";
    public static final String M_PLAY_STATUS = "playStatus";
    public static final String M_MUTE_STATUS = "muteStatus";
    public static final String M_PHONE_MUTE_STATUS = "phoneMuteStatus";
    //前后曲切换
    public static final String M_PRE_NEXT_SONG = "preNextSong";


    //背景类型
    public static final String M_TYPE = "backMusicType";
    //背景音乐值
    public static final String M_VALUE = "backMusicValue";



    /**
     * Walks the entire list and keeps overwriting the result, so the last entry with a matching
     * name wins. Every match is logged through LogUtil.e with its name and value. Returns null
     * when no name matches.
     */
    public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {
        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {
            if (currentproperties.get(i).getName().equals(attri_name)) {
                str_Current_status = currentproperties.get(i).getValue();
                LogUtil.e("属性名：" + currentproperties.get(i).getName() + "--属性值：" + currentproperties.get(i).getValue());
            }
        }
        return str_Current_status;
    }

    public static boolean getOnOffStatus(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_ON_OFF, properties);
        // There is no empty check here, unlike the purifier getters. A missing attribute passes
        // null to Integer.valueOf, which throws NumberFormatException, as does any non-numeric
        // value. Any nonzero number, such as "2", reads as true, and the other boolean getters in
        // this class share this rule.
        int value = Integer.valueOf(data);
        return value == 0 ? false : true;
    }

    public static int getSource(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_SOURCE, properties);
        // Returns the raw number with no default, so a missing or non-numeric value throws
        // NumberFormatException.
        int value = Integer.valueOf(data);
        return value;
    }

    public static int getVolum(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_VOLUME, properties);
        int value = Integer.valueOf(data);
        return value;
    }

    public static boolean getMode(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_MODE, properties);
        int value = Integer.valueOf(data);
        return value == 0 ? false : true;
    }

    public static boolean getSongSelectStatus(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_SONG_SELECTION, properties);
        int value = Integer.valueOf(data);
        return value == 0 ? false : true;
    }

    public static boolean getPlayStatus(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_PLAY_STATUS, properties);
        int value = Integer.valueOf(data);
        return value == 0 ? false : true;
    }

    public static boolean getMuteStatus(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_MUTE_STATUS, properties);
        int value = Integer.valueOf(data);
        return value == 0 ? false : true;
    }

    public static boolean getPhoneMuteStatus(List<uSDKDeviceAttribute> properties) {
        String data = getCurrent_devicevalue(M_PHONE_MUTE_STATUS, properties);
        int value = Integer.valueOf(data);
        return value == 0 ? false : true;
    }
    //背景音控制
    public static void setBackMusicStatus(uSDKDevice uSDKDevice,
                                           final String attr,
                                           final String value,
                                           final Handler handler) {
        // Results reach the Handler as a Message. On success the message has what 1 and a Bundle
        // holding the attribute name under M_TYPE and the value under M_VALUE. On failure what is
        // 0 and no Bundle is attached, so a handler must check what before reading the data.
        uSDKDevice.writeAttribute(attr, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst error) {
                if (error == uSDKErrorConst.RET_USDK_OK) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString(M_TYPE, attr);
                    bundle.putString(M_VALUE, value);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        });

    }
}
