/*
 * Writes attribute values to a uSDK device in one of two ways. A static helper reports each result
 * to a Handler, and an instance bound to one device lets subclasses pass typed values.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public class BaseControl {
    private final String TAG = "BaseControl";
    //控制类型
    public static final String M_TYPE = "baseType";
    //控制值
    public static final String M_VALUE = "baseValue";
    /**
     * The device this instance writes to. Only the constructor sets it, and it may be null, in
     * which case basicControl does nothing.
     */
    private uSDKDevice currentDev;

    public BaseControl(uSDKDevice currentDev) {
        this.currentDev = currentDev;
    }

    //普通控制
    public static void controlNormalDevice(uSDKDevice uSDKDevice,
                                           final String attr,
                                           final String value,
                                           final Handler handler) {
        // The Bundle holds the attribute under M_TYPE and the value under M_VALUE, and unlike in
        // BackMusicControlUtil.setBackMusicStatus it is attached on failure too. A handler can
        // therefore tell which write failed when what is 0.
        uSDKDevice.writeAttribute(attr, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst error) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString(M_TYPE, attr);
                bundle.putString(M_VALUE, value);
                if (error == uSDKErrorConst.RET_USDK_OK) {
                    message.what = 1;
                } else {
                    message.what = 0;
                }
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * String.valueOf turns the value into the attribute text, so true becomes "true" and 5 becomes
     * "5". The callback logs desc followed by "onCallback: error" for every reply, whatever error
     * value comes back, and nothing reaches the caller.
     */
    public <T> void basicControl(String type, T status, String desc) {
        if (null != currentDev) {
            currentDev.writeAttribute(type, String.valueOf(status), new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst error) {
                    Log.e(TAG,desc+"onCallback: error");
                }
            });
        }
    }

}
