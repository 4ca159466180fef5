/*
 * Sends air-conditioning settings to one device. Each setter checks its argument, picks an
 * attribute name and passes the name, a value and a log tag to basicControl from BaseControl.
 * Input out of range is dropped without notice, except in setTargetTemperature, which returns
 * whether it sent anything. Values reach basicControl as booleans, decimal strings or a raw double
 * depending on the setter, so keep each attribute's value type when editing.
 */
package com.galdarix.ubot.control;

import android.text.TextUtils;

import com.galdarix.uhome.usdk.api.uSDKDevice;

public class ACControl_60  extends BaseControl{

    /**
     * Prefix for the tag argument; it is joined to the method name with no separator, giving for
     * example "ACControl_60setWindSpeed".
     */
    private final String TAG = "ACControl_60";

    public ACControl_60(uSDKDevice device) {
        super(device);
    }

    /**
     * 开关状态设置
     *
     * @param status 开关状态 true:开 false:关
     */
    public void setOnOffStatus(boolean status) {
        basicControl("onOffStatus", status, TAG + "setOnOffStatus");
    }

    /**
     * 工作模式设置
     *
     * @param mode 工作模式 1-5
     */
    public void setOperationMode(int mode) {

        // Only 1 to 5 are sent, as a decimal string such as "3"; any other int, such as 0 or 6,
        // sends nothing.
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                String sMode = mode + "";
                if (!TextUtils.isEmpty(sMode)) {
                    basicControl("operationMode", sMode, TAG + "setOperationMode");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 风速设置
     *
     * @param level 风速 1-5
     */
    public void setWindSpeed(int level) {
        switch (level)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                String sLevel = level + "";
                if(!TextUtils.isEmpty(sLevel)){
                    basicControl("windSpeed",sLevel, TAG + "setWindSpeed");
                }
                break;

            default:
                break;
        }
    }


    /**
     * 设置温度
     *
     * @param temperature 温度 16-30
     */
    public boolean setTargetTemperature(double temperature) {
        // Both bounds are inclusive, so 16.0 and 30.0 are sent. The double is sent as a string, so
        // 26 goes out as "26.0" and 25.5 as "25.5"; false means nothing was sent.
        if(temperature < 16.0 || temperature > 30.0){
            return false;
        }
        String temp = temperature + "";
        basicControl("targetTemperature", temp, TAG + "setTargetTemperature");
        return true;
    }


    /**
     * 童锁设置
     *
     * @param lock true:开启 false:关闭
     */
    public void setLockStatus(boolean lock) {
        basicControl("lockStatus", lock, TAG + "setLockStatus");
    }
    /**
     * 室内温度设置
     *
     * @param temperature 温度，负值不下发
     */
    public void setIndoorTempture(double temperature) {
        // Negatives are skipped and zero is sent; unlike the target temperature, the double is
        // passed as is rather than as a string.
        if (temperature < 0.0) {
            return;
        }
        basicControl("indoorTemperature", temperature, TAG + "setIndoorTempture");
    }

}
