/*
 * Reads and writes background-music player attributes through the uSDK, where each attribute name
 * is a base key such as volume followed by a caller-given path suffix. Getters fetch a value with
 * getCurrent_devicevalue and convert it with Boolean.parseBoolean or Integer.valueOf.
 * setBackMusicStatus writes one attribute asynchronously and reports the outcome to a Handler as a
 * Message. No state is kept, so the caller supplies the attribute list, device and handler on each
 * call.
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
 * 智能背景音乐 控制
 *
 */

public class WifiBackMusicControlUtil {

    /**
     * Base attribute keys. Getters and setBackMusicStatus append the path suffix to them, except
     * that previous and next are written bare.
     */
    public static final String M_ON_OFF = "onOffStatus";
    public static final String M_SOURCE = "source";
    public static final String M_VOLUME = "volume";
    public static final String M_MODE = "single";
    public static final String M_SONG_SELECTION = "songSelection";
    public static final String M_PLAY_STATUS = "playOrPause";
    public static final String M_PRE_SONG = "previous";
    public static final String M_NEXT_SONG = "next";
    public static final String M_MUTE_STATUS = "mute";
    public static final String M_PHONE_MUTE_STATUS = "phoneMute";

    /**
     * Bundle keys under which a successful write reports the base attribute and the written value.
     */
    public static final String M_TYPE = "backMusicType";
    public static final String M_VALUE = "backMusicValue";

    /**
     * 获取当前的属性值
     */
    public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {
        String str_Current_status = null;
        // Scans the whole list without stopping, so when names repeat the last match wins. No
        // match leaves null.
        for (int i = 0; i < currentproperties.size(); i++) {
            if (currentproperties.get(i).getName().equals(attri_name)) {
                str_Current_status = currentproperties.get(i).getValue();
            }
        }
        return str_Current_status;
    }

    public static boolean getOnOffStatus(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_ON_OFF + path, properties);
        // parseBoolean gives true only for "true", ignoring case, and false for null, so a missing
        // attribute reads as false rather than failing.
        boolean value = Boolean.parseBoolean(data);
        return value;
    }

    public static int getSource(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_SOURCE + path, properties);
        // Unlike the boolean getters, a missing or non-numeric value makes Integer.valueOf throw
        // NumberFormatException. For example, path "1" reads the key source1.
        int value = Integer.valueOf(data);
        return value;
    }

    public static int getVolum(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_VOLUME + path, properties);
        int value = Integer.valueOf(data);
        return value;
    }

    public static boolean getMode(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_MODE + path, properties);
        boolean value = Boolean.parseBoolean(data);
        return value;
    }

    public static boolean getSongSelectStatus(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_SONG_SELECTION + path, properties);
        boolean value = Boolean.parseBoolean(data);
        return value;
    }

    public static boolean getPlayStatus(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_PLAY_STATUS + path, properties);
        boolean value = Boolean.parseBoolean(data);
        return value;
    }

    public static boolean getMuteStatus(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_MUTE_STATUS + path, properties);
        boolean value = Boolean.parseBoolean(data);
        return value;
    }

    public static boolean getPhoneMuteStatus(List<uSDKDeviceAttribute> properties, String path) {
        String data = getCurrent_devicevalue(M_PHONE_MUTE_STATUS + path, properties);
        boolean value = Boolean.parseBoolean(data);
        return value;
    }

    public static void setBackMusicStatus(uSDKDevice mdevice, final String attr, final String path, final String value,
                                          final Handler handler) {
        // previous and next are sent without the path suffix, and every other attr becomes
        // attr+path. For example, volume with path 2 writes volume2.
        String tag = attr;
        if (!attr.equals(M_PRE_SONG) && !attr.equals(M_NEXT_SONG))
            tag += path;

        LogUtil.d("dddddddddddd", "attr:" + tag + "value" + value);
        // The write completes asynchronously, and onCallback, which runs later, is the only place
        // the handler learns the outcome.
        mdevice.writeAttribute(tag, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                // Success sends what=1 with the base attr, not the suffixed tag, and the written
                // value in the bundle under M_TYPE and M_VALUE.
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString(M_TYPE, attr);
                    bundle.putString(M_VALUE, value);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    // Any other result sends what=0 with no bundle, so the handler cannot tell
                    // which write failed.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
