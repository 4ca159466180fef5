/*
 * Reads the current state of an air purifier from a list of uSDK device attributes and turns each
 * named attribute into a value a screen can use: a boolean, an int, a label or a display string.
 * Each getter finds its attribute by name through BackMusicControlUtil.getCurrent_devicevalue.
 * When the value is null or empty, the getter falls back to a default, so a missing attribute
 * yields false, 0, "1L", "OFF" or "0" rather than null. The class holds no state, and callers pass
 * the latest attribute list on every call.
 */
package com.galdarix.ubot.control;

import com.galdarix.ubot.openapi.util.TextUtils;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

/**
 * 婴哺净化器的属性类
 */
public class BabyPurifierControlUtil {

    public static final String TYPE_KJ1000F = "KJ1000F-HY0";
    public static final String TYPE_KJ800F = "KJ800F-HY0";
    public static final String TYPE_KJ600F = "KJ600F-HY0";
    public static final String TYPE_KJ410F="KJ410F-HY01A(B)";
    public static final String AUTO = "auto";
    public static final String SWITCH = "Switch";
    public static final String SWITCH_PLASMA = "Switch_Plasma";
    public static final String WIND_VELOCITY = "Wind_Velocity";
    public static final String CHILD_LOCK = "Child_Security_Lock";
    public static final String HUM = "humidity";
    public static final String SLEEP="sleep";
    public static final String UV_ON_OFF="uv on/off";

    private static final String TEMP = "temp";
    public static final String LED_AIR_QUALITY = "LED_Air_Quality";
    public static final String COUNT_DOWN_ON_MIN = "CountDown_On_min";
    public static final String COUNT_DOWN_OFF_MIN = "CountDown_Off_min";
    private static final String DUST_AIR_QUALITY = "Dust_Air_Quality";
    public static final String AIR_SENSITIVITY = "Air_Sensitivity";
    public static final String FILTER_LIFE = "Filter_Life";
    //净化器属性
    public static final String JIASHI="jiashikaiguan";
    public static final String QUWEN= "quwenkaiguan";
    private static final String FAULT_MOTOR="Fault_Motor";
    private static final String FAULT_AIR_SENSORS="Fault_Air_Sensors";
    private static final String FAULT_DUST_SENSOR="Fault_Dust_Sensor";
    public static final String BAIFENG_ON_OFF = "baifeng-on/off";
    /**
     * Parallel to timerValue_KJ410: the label at index i names the minutes at the same index, so
     * "4H" sits beside "240". Both arrays must keep the same length and order.
     */
    public static final String[] timerShow_KJ410 = {"OFF", "1H", "2H", "4H", "8H","12H"};
    public static final String[] timerValue_KJ410 = {"0", "60", "120", "240", "480","720"};
    /**
     * Parallel to timerValue, with one label per hour from 0 to 12. Index i holds i*60 minutes in
     * timerValue, so "3H" pairs with "180".
     */
    public static final String[] timerShow = {"OFF", "1H", "2H", "3H", "4H", "5H", "6H", "7H", "8H", "9H", "10H", "11H", "12H"};
    public static final String[] timerValue = {"0", "60", "120", "180", "240", "300", "360", "420", "480", "540", "600", "660", "720"};

    /**
     * Scans the whole list without stopping at the first match, so if a name appears twice the
     * later entry's value wins. Returns null when no entry has that name, and a null list fails on
     * size(). Unlike the copy in BackMusicControlUtil, this one logs nothing.
     */
    public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties){
        String str_Current_status = null;
        for (int i=0;i<currentproperties.size();i++){
            if (currentproperties.get(i).getName().equals(attri_name)){
                str_Current_status = currentproperties.get(i).getValue();
            }
        }
        return str_Current_status ;
    }

    /**
     * 获取开关状态
     */
    public static boolean getSwitch(List<uSDKDeviceAttribute> properties) {
        // Boolean.valueOf gives true only for "true" in any letter case. Values such as "1" or
        // "on" read as false, as does a missing attribute; the other boolean getters below follow
        // the same rule.
        String data = BackMusicControlUtil.getCurrent_devicevalue(SWITCH, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * 获取风速
     */
    public static String getWindVelocity(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(WIND_VELOCITY, properties);
        // The raw level gets an "L" suffix, so "3" becomes "3L". A missing or empty value shows as
        // level "1L".
        return TextUtils.isEmpty(data)?"1L":(data+"L");
    }

    /**
     * 获取等离子状态
     */
    public static boolean getSwitchPlasma(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(SWITCH_PLASMA, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * 获取童锁
     */
    public static boolean getChildLock(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(CHILD_LOCK, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * 获取智能
     */
    public static boolean getAuto(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(AUTO, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * 获取UV
     */
    public static boolean getUvOnOff(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(UV_ON_OFF, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * 获取睡眠
     */
    public static boolean getSleep(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(SLEEP, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }


    /**
     * 获取白风开关
     */
    public static boolean getBaifengOnOff(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(BAIFENG_ON_OFF, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }



    /**
     * 获取LED
     */
    public static boolean getLedAirQuality(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(LED_AIR_QUALITY, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * 获开机定时
     */
    public static int getCountDownOnMin(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(COUNT_DOWN_ON_MIN, properties);
        // Only a null or empty value falls back to 0. Integer.valueOf throws NumberFormatException
        // for any non-numeric text, and the same holds for the other int getters here.
        return TextUtils.isEmpty(data)?0:Integer.valueOf(data);
    }

    /**
     * 获取关机定时
     */
    public static String getCountDownOffMin(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(COUNT_DOWN_OFF_MIN, properties);
        // Maps the stored minutes back to a label through the parallel timerValue and timerShow
        // arrays, so "180" matches index 3 and returns "3H". Only exact string matches count: "90"
        // or "060" fall through to "OFF", the same label used for a missing value.
        if (!android.text.TextUtils.isEmpty(data)) {
            for (int i = 0; i < timerValue.length; i++) {
                if (data.equals(timerValue[i])) {
                    return timerShow[i];
                }
            }
            return timerShow[0];
        }
        return timerShow[0];
    }


    /**
     * 获取PM25值
     */
    public static String getDustAirQuality(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(DUST_AIR_QUALITY, properties);
        // The exact value "65535" is swapped for a dash placeholder before the empty check, so the
        // caller gets "——" instead of the number. Any other value is returned as it is, and null
        // or empty becomes "0".
        if ("65535".equals(data)) {
            data = "——";
        }
        if(TextUtils.isEmpty(data)){
            data = "0";
        }
        return data;
    }

    //获取空气传感器当前灵敏度
    public static int getAirSensitivity(List<uSDKDeviceAttribute> properties) {
        String data = BackMusicControlUtil.getCurrent_devicevalue(AIR_SENSITIVITY, properties);
        return TextUtils.isEmpty(data)?0:Integer.valueOf(data);
    }

    //获取滤芯寿命
    public static int getFilterLife(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(FILTER_LIFE, properties);
        return TextUtils.isEmpty(data)?0:Integer.valueOf(data);
    }

    //获取环境温度
    public static String getTemp(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(TEMP, properties);
        // Same pattern as the dust reading, but here "255" is the value replaced by the dash
        // placeholder. The humidity getter below does the same.
        if ("255".equals(data)) {
            data = "——";
        }
        if(TextUtils.isEmpty(data)){
            data = "0";
        }
        return data ;
    }

    //获取环境湿度
    public static String getHum(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(HUM, properties);
        if ("255".equals(data)) {
            data = "——";
        }
        if(TextUtils.isEmpty(data)){
            data = "0";
        }
        return data ;
    }

    //获取电机故障状态
    public static boolean getFaultMotor(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(FAULT_MOTOR, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    //获取空气传感器故障状态
    public static boolean getFaultAirSensors(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(FAULT_AIR_SENSORS, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    //获取颗粒传感器故障
    public static boolean getFaultDustSensor(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(FAULT_DUST_SENSOR, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    public static boolean getQuwen(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(QUWEN, properties);
        return TextUtils.isEmpty(data)?false:Boolean.valueOf(data);
    }

    /**
     * Unlike getQuwen, this attribute is parsed as an integer, so a value such as "true" throws
     * NumberFormatException instead of reading as 0.
     */
    public static int getJiashi(List<uSDKDeviceAttribute> properties){
        String data = BackMusicControlUtil.getCurrent_devicevalue(JIASHI, properties);
        return TextUtils.isEmpty(data)?0:Integer.valueOf(data);
    }

}
