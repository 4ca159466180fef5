/*
 * Turns raw indoor-air attribute strings into display values by scaling decimal numbers.
 * Temperature, humidity and PM2.5 are divided by 10 and shown with one decimal; formaldehyde is
 * divided by 100 and shown with two; VOC is divided by 100 and returned unformatted. Each getter
 * looks its value up through BackMusicControlUtil.getCurrent_devicevalue and treats a null result
 * as zero. A value that Double.parseDouble cannot read throws NumberFormatException.
 */
package com.galdarix.ubot.control;

import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.text.DecimalFormat;
import java.util.List;

public class AirMonitoringControlUtil {
    public static final String M_TEMPERATURE ="temp";// 室内温度
    public static final String M_VOC ="TVOC";// VOC 浓度
    public static final String M_Humidity ="shidu";// 室内湿度
    public static final String M_JIAQUAN ="jiaquan";// 甲醛
    public static final String M_PM_25 ="pm25";// PM2.5 浓度

    /**
     * Scans the whole list, so the last attribute with a matching name wins; returns null if none
     * match.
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
    /**
     * Logs every attribute name and value at error level, and returns null in every case.
     */
    public static String getCurrent_deviceallvalue(List<uSDKDeviceAttribute> currentproperties) {

        String str_Current_status = null;
        for (int i = 0; i < currentproperties.size(); i++) {
            LogUtil.e("属性名："+currentproperties.get(i).getName()+"--属性值："+currentproperties.get(i).getValue());
        }
        return str_Current_status;
    }
    public static String getTem(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_TEMPERATURE, properties);
        double value = 0;
        if (null != data) {
          value = Double.parseDouble(data);
        }
        // A raw "235" becomes 23.5 and is formatted as "23.5"; a null lookup gives "0.0".
        value = value / 10.0d;
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        String result = df.format(value);
        return result;
    }
    public static String getMoisture(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_Humidity, properties);
        double value = 0;
        if (null != data) {
            value = Double.parseDouble(data);
        }
        // Same scaling as temperature: "456" gives "45.6".
        value = value / 10.0d;
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        String result = df.format(value);
        return result;
    }
    public static String getPM(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_PM_25, properties);
        double value = 0;
        if (null != data) {
            value = Double.parseDouble(data);
        }
        // A raw "350" gives "35.0"; a missing value gives "0.0".
        value = value / 10.0d;
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
        String result = df.format(value);

        return result;
    }

    public static double getVOC(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_VOC, properties);
        double value = 0;
        if (null != data) {
           value = Double.parseDouble(data);
        }
        // A raw "57" gives 0.57, returned as a double with no rounding.
        value = value / 100.0d;
        return value;
    }
    public static String getJiaquan(List<uSDKDeviceAttribute> properties) {

        String data = BackMusicControlUtil.getCurrent_devicevalue(M_JIAQUAN, properties);
        double value = 0;
        if (null != data) {
            value = Double.parseDouble(data);
        }
        // A raw "8" gives 0.08, shown as "0.08"; "1234" gives "12.34".
        value = value / 100.0d;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        String result = df.format(value);
        return result;
    }
}
