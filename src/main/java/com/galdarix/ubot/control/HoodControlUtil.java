/*
 * Reads a range hood's state from a device attribute list and writes single attributes back, using
 * static members only. Readers fetch one attribute code through
 * BackMusicControlUtil.getCurrent_devicevalue, then either match the value against the code tables
 * or parse it as a number. setHood passes a write's outcome to a Handler under the M_TYPE and
 * M_VALUE keys.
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

public class HoodControlUtil {
    public static final String M_TYPE = "hoodType";
    public static final String M_VALUE = "hoodValue";


    public static final String M_ON_OFF = "209001";//开关
    public static final String M_LIGHT_ON_OFF = "209002";//灯开关
    public static final String M_WIND_MODE = "209004";//空气流速模式
    public static final String M_TIME = "209003";//定时
    public static final String M_WIND_NUM = "209005";//风速
    public static final String M_HOOD_NUM = "609004";//抽吸档数

    /**
     * A code's position in each table is the state it stands for: index 0 is off and index 1 is
     * on, while windMode runs from 0 to 3.
     */
    public static final String [] onOff = { "309000", "309001" };
    public static final String [] lightOnOff = { "309000", "309001" };
    public static final String [] time = { "309000", "309001" };
    public static final String [] windMode = { "309000", "309001", "309002", "309003" };

    /**
     * Logs every attribute's name and value at error level while scanning, matched or not, and
     * returns the last matching value, or null if none matches. The readers below use
     * BackMusicControlUtil's lookup instead.
     */
    public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {
        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {
            if (currentproperties.get(i).getName().equals(attri_name))
                str_Current_status = currentproperties.get(i).getValue();
            LogUtil.e(currentproperties.get(i).getName() + " = " + currentproperties.get(i).getValue());
        }
        return str_Current_status;
    }

    /**
     * True only for the on code, onOff[1]; the off code and any unknown value both give false.
     */
    public static boolean getOnOffStatus(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(M_ON_OFF, properties);
        boolean onoffstatus = false;
        if (!data.equals(onOff[0])) {
            if (data.equals(onOff[1])) {
                onoffstatus = true;
            }
        }else {
            onoffstatus = false;
        }
        return onoffstatus;
    }
    /**
     * Same rule as getOnOffStatus, returned as an int: 1 for the on code, 0 otherwise.
     */
    public static int getLightOnOff(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(M_LIGHT_ON_OFF, properties);
        int onoffstatus = 0;
        if (!data.equals(lightOnOff[0])) {
            if (data.equals(lightOnOff[1])) {
                onoffstatus = 1;
            }
        }else {
            onoffstatus = 0;
        }
        return onoffstatus;
    }
    /**
     * Only time[0] gives false; any other value gives true.
     */
    public static boolean getTime(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(M_TIME, properties);
        LogUtil.d("hhhhhhhhh", "onOff" + data);
        boolean onoffstatus = true;
        if (!data.equals(time[0])) {
            onoffstatus = true;
        }else {
            onoffstatus = false;
        }
        return onoffstatus;
    }
    /**
     * Parses only the last character, so "309002" gives 2; this matches each windMode code ending
     * in its own index.
     */
    public static int getWindMode(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(M_WIND_MODE, properties);
        String str = data.substring(data.length() - 1);
        return Integer.parseInt(str);
    }
    /**
     * This and getHoodNum parse the whole value as a decimal int; non-numeric text makes parseInt
     * throw NumberFormatException.
     */
    public static int getWindNum(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(M_WIND_NUM, properties);
        return Integer.parseInt(data);
    }
    public static int getHoodNum(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(M_HOOD_NUM, properties);
        return Integer.parseInt(data);
    }
    /**
     * Returns before the write completes; the callback sends one Message, what 1 on RET_USDK_OK
     * and 0 otherwise, with the attribute and value in the bundle.
     */
    public static void setHood(uSDKDevice device, final String attr, final String value, final Handler handler) {
        device.writeAttribute(attr, value, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst errorConst) {
                if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString(M_TYPE, attr);
                    bundle.putString(M_VALUE, value);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString(M_TYPE, attr);
                    bundle.putString(M_VALUE, value);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

}
