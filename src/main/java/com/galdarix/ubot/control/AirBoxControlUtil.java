/*
 * Reads indoor temperature, humidity, PM and VOC values from a device attribute list and parses
 * each as an int. The four getters look the value up through
 * BackMusicControlUtil.getCurrent_devicevalue rather than through this class's method of the same
 * name. They then pass the string to Integer.parseInt, so any value that is not a plain whole
 * number, such as "23.5", ends in a NumberFormatException.
 */
package com.galdarix.ubot.control;

import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

public class AirBoxControlUtil {
    public static final String M_INDOOR_TEMPERATURE ="60w001";// 室内温度
    public static final String M_INDOOR_MOISTURE ="60w002";// 室内湿度
    public static final String M_PM_25 ="60w00k";// PM 浓度
    public static final String M_VOC ="60w00j";// VOC 浓度

    /**
     * Scans the whole list without stopping, so if a name appears twice the last value wins;
     * returns null when no attribute matches.
     */
    public static String getCurrent_devicevalue(String attri_name, List<uSDKDeviceAttribute> currentproperties) {

        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {

                if (currentproperties.get(i).getName().equals(attri_name)) {
                    str_Current_status = currentproperties.get(i).getValue();
                }
        }
        return str_Current_status;
    }

    public static int getTem(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_INDOOR_TEMPERATURE, properties);
        LogUtil.d("ddddd","温度："+data);
        // parseInt accepts only an optional sign and digits, so "235" gives 235.
        int value = Integer.parseInt(data);
        return value;
    }
    public static int getMoisture(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_INDOOR_MOISTURE, properties);
        LogUtil.d("ddddd","温度："+data);
        int value = Integer.parseInt(data);
        return value;
    }
    public static int getPM(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_PM_25, properties);
        int value = Integer.parseInt(data);
        return value;
    }

    public static int getVOC(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_VOC, properties);
        int value = Integer.parseInt(data);
        return value;
    }
}
