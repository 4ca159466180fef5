/*
 * Sends settings to an air-conditioning device through basicControl from BaseControl, one
 * attribute name per setter. The log tag joins TAG and the method name with no separator.
 * Range-checked setters drop bad input without notice, and only setTargetTemperature returns
 * whether it sent anything. On/off setters pass booleans, the 1-to-5 enumerations and target
 * temperature pass decimal strings, and humidity, indoor temperature and wind angles pass plain
 * numbers, so keep each attribute's value type when changing a setter.
 */
package com.galdarix.ubot.control;

import android.text.TextUtils;

import com.galdarix.uhome.usdk.api.uSDKDevice;

public class ACControl_wifi extends BaseControl {

    private final String TAG = "ACControl_wifi";

    public ACControl_wifi(uSDKDevice device) {
        super(device);
    }

    /**
     * 室内温度设置
     *
     * @param temperature 温度，负值不下发
     */
    public void setIndoorTempture(double temperature) {
        // Negatives are skipped; zero and above go out as a raw double, not a string.
        if (temperature < 0.0) {
            return;
        }
        basicControl("indoorTemperature", temperature, TAG + "setIndoorTempture");
    }

    /**
     * 室内湿度设置
     *
     * @param percent 0-100
     */
    public void setIndoorHumidity(int percent) {
        // Inclusive range, so 0 and 100 are sent while -1 or 101 is dropped; the int is passed
        // unconverted.
        if (percent < 0 || percent > 100) {
            return;
        }
        basicControl("indoorHumidity", percent, TAG + "setIndoorHumidity");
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
     * 出风角度垂直设置
     *
     * @param status 角度
     */
    public void setDirectionVertical(int status) {
        // No range check here: any int, negatives included, is passed straight through as the
        // angle.
        basicControl("windDirectionVertical", status, TAG + "setDirectionVertical");
    }

    /**
     * 出风角度水平设置
     *
     * @param status 角度
     */
    public void setDirectionHorizontal(int status) {
        // Same as the vertical setter: any int is sent unchecked.
        basicControl("windDirectionHorizontal", status, TAG + "setDirectionHorizontal");
    }

    /**
     * 电加热状态设置
     *
     * @param status 电加热状态
     */
    public void setElectricHeatingStatus(boolean status) {
        basicControl("electricHeatingStatus", status, TAG + "setElectricHeatingStatus");
    }


    /**
     * 新风设置
     *
     * @param status 新风状态 true:开启 false:关闭
     */
    public void setFreshAirStatus(boolean status) {
        basicControl("freshAirStatus", status, TAG + "setFreshAirStatus");
    }

    /**
     * 健康模式设置
     *
     * @param status 模式 true:开启 false:关闭
     */
    public void setHealthMode(boolean status) {
        basicControl("healthMode", status, TAG + "setHealthMode");
    }

    /**
     * 童锁设置
     *
     * @param status 模式 true:开启 false:关闭
     */
    public void setLockStatus(boolean status) {
        basicControl("lockStatus", status, TAG + "setLockStatus");
    }

    /**
     * 自清洁
     *
     * @param status 自清洁状态 true:开 false:关
     */
    public void setSelfCleaningStatus(boolean status) {
        basicControl("selfCleaningStatus", status, TAG + "setSelfCleaningStatus");
    }

    /**
     * 云控制
     *
     * @param status 云控制状态 true:开 false:关
     */
    public void setCloudControlStatus(boolean status) {
        basicControl("cloudControlStatus", status, TAG + "setCloudControlStatus");
    }

    /**
     * 睡眠曲线
     *
     * @param status 睡眠曲线状态 true:开 false:关
     */
    public void setSleepCurveStatus(boolean status) {
        basicControl("sleepCurveStatus", status, TAG + "setSleepCurveStatus");
    }
    /**
     * 人体感应
     *
     * @param value 人体感应 1-5
     */
    public void setHumanSensing(int value) {


        // Starts null so that only the cases 1 to 5 leave a string; for any other value the empty
        // check below stops the call.
        String sValue = null;
        switch (value) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                sValue = value + "";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(sValue)) {
            basicControl("humanSensing", sValue, TAG + "setHumanSensing");
        }
    }

    /**
     * 工作模式设置
     *
     * @param mode 工作模式 1-5
     */
    public void setOperationMode(int mode) {


        // Same pattern as setHumanSensing: an out-of-range mode keeps sMode null and nothing is
        // sent, while mode 4 is sent as "4".
        String sMode = null;
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                sMode = mode + "";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(sMode)) {
            basicControl("operationMode", sMode, TAG + "setOperationMode");
        }
    }

    /**
     * 设置温度
     *
     * @param temperature 温度 16-30
     */
    public boolean setTargetTemperature(double temperature) {
        // Inclusive bounds: 30.0 is sent as "30.0", while 30.5 returns false without calling
        // basicControl.
        if(temperature < 16.0 || temperature > 30.0){
            return false;
        }
        String temp = temperature + "";
        basicControl("targetTemperature", temp, TAG + "setTargetTemperature");
        return true;
    }


    /**
     * 风速设置
     *
     * @param level 风速 1-5
     */
    public void setWindSpeed(int level) {


        // Levels 1 to 5 go out as "1" to "5"; any other value falls to the default branch and
        // sends nothing.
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

}
