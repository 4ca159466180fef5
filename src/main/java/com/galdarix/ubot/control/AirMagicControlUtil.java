/*
 * Maps a device's coded attribute list to display values and keeps a shared ten-slot command
 * group, AM_GROUP_CONTENT, in step with it. Each reader looks an attribute up with getAttrValue,
 * and most of them also overwrite their group slot with the value just read, so calling a getter
 * changes the group that later callers see. Coded settings are matched against STATUS, and the
 * matching position indexes the parallel name and icon arrays; unmatched or missing values fall
 * back to position 0. initGroup refreshes every slot at once.
 */
package com.galdarix.ubot.control;

import android.text.TextUtils;

import com.galdarix.ubot.R;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

public class AirMagicControlUtil {
    public static final String AM_RUN_STATUS = "621001";// 运行状态
    public static final String AM_ANION_STATUS = "621002";// 负离子电机运行状态
    public static final String AM_COMPRESSOR_STATUS = "621003";// 压缩机状态
    public static final String AM_CLEAR_STATUS = "621004";// 净化状态
    public static final String AM_HUMIDIFICATION_STATUS = "621005";// 加湿状态
    public static final String AM_DEHUMIDIFICATION_STATUS = "621006";// 除湿状态
    public static final String AM_TEMP_STATUS = "621007";// 室内温度
    public static final String AM_HUMIDITY_STATUS = "621008";// 室内湿度
    public static final String AM_PM25_LEVEL_STATUS = "621009";// PM2.5 等级
    public static final String AM_VOC_LEVEL_STATUS = "62100a";// VOC 等级
    public static final String AM_PM25_STATUS = "62100b";// PM2.5 指数
    public static final String AM_GROUP_SET = "000001";
    public static final String AM_POWER_ON = "221001";
    public static final String AM_POWER_OFF = "221002";
    public static final String AM_MODE_SET = "221003";
    public static final String AM_WIND_SPEED_SET = "221004";
    public static final String AM_HUMIDITY_SET = "221005";
    public static final String AM_TIME_SWITCH_SET = "221006";
    public static final String AM_TIME_SET = "221007";
    public static final String AM_SLEEP_SET = "221008";
    public static final String AM_LOCK_SET = "221009";
    public static final String AM_LIGHT_SET = "22100a";
    public static final String AM_VOICE_SET = "22100b";
    /**
     * Value codes for settings. A code's position here indexes AM_MODE_NAME, AM_WIND_SPEED_NAME,
     * AM_WIND_SPEED_ICON and AM_VOC_LEVEL_NAME, so "321003" selects mode 净化加湿 and wind speed 中风.
     * STATUS[0] is the default value in the initial group, and the boolean getters treat only
     * STATUS[1] as on.
     */
    public static final String[] STATUS = {
            "321000",
            "321001",
            "321002",
            "321003",
            "321004",
            "321005",
            "321006",
            "321007",
            "321008",
            "321009",
            "32100a"
    };
    /**
     * Seven names, so a mode code must be one of the first seven STATUS entries.
     */
    public static final String[] AM_MODE_NAME = {
            "智能",
            "净化",
            "加湿",
            "净化加湿",
            "除湿",
            "净化除湿",
            "送风"
    };
    /**
     * Six names, matched to the first six STATUS codes; the icon array below uses the same index.
     */
    public static final String[] AM_WIND_SPEED_NAME = {
            "自动",
            "强劲",
            "高风",
            "中风",
            "低风",
            "静音"
    };
    /**
     * Parallel to AM_WIND_SPEED_NAME: indexes 1 and 2 share the high icon, and indexes 4 and 5
     * share the low icon.
     */
    public static final int[] AM_WIND_SPEED_ICON = {
            R.drawable.btn_air_clear_auto,
            R.drawable.btn_air_clear_high,
            R.drawable.btn_air_clear_high,
            R.drawable.btn_air_clear_middle,
            R.drawable.btn_air_clear_low,
            R.drawable.btn_air_clear_low
    };
    /**
     * Ten slots in a fixed order: mode, wind speed, humidity, timer switch, timer, power, sleep,
     * lock, light and voice. The array reference is final, but initGroup and the getters below
     * replace its elements. Slot 5 holds an equal key and value, either both power-on or both
     * power-off.
     */
    public static final uSDKArgument[] AM_GROUP_CONTENT = {
            new uSDKArgument(AirMagicControlUtil.AM_MODE_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_WIND_SPEED_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_HUMIDITY_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_TIME_SWITCH_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_TIME_SET, "0"),
            new uSDKArgument(AirMagicControlUtil.AM_POWER_OFF, AirMagicControlUtil.AM_POWER_OFF),
            new uSDKArgument(AirMagicControlUtil.AM_SLEEP_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_LOCK_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_LIGHT_SET, STATUS[0]),
            new uSDKArgument(AirMagicControlUtil.AM_VOICE_SET, STATUS[0])
    };
    /**
     * Eleven entries, one per STATUS code.
     */
    public static final String[] AM_HUMIDITY_NAME = {
            "AU",
            "CO",
            "40%",
            "45%",
            "50%",
            "55%",
            "60%",
            "65%",
            "70%",
            "75%",
            "80%"
    };
    /**
     * Four grades, so only the first four STATUS codes map to a VOC name.
     */
    public static final String[] AM_VOC_LEVEL_NAME = {
            "优",
            "良",
            "中",
            "差"
    };

    /**
     * Returns the value of the first attribute whose name matches and stops there. A match with an
     * empty or null value yields the string "NULL", while no match yields null, so callers meet
     * two different empty cases.
     */
    private static String getAttrValue(List<uSDKDeviceAttribute> currentProperties, String attrName) {
        String deviceAttrValue = null;

        for (int i = 0; i < currentProperties.size(); i++) {
            uSDKDeviceAttribute attribute = currentProperties.get(i);
            if (!attribute.getName().equals(attrName))
                continue;

            deviceAttrValue = attribute.getValue();
            if (TextUtils.isEmpty(deviceAttrValue))
                deviceAttrValue = "NULL";

            break;
        }

        return deviceAttrValue;
    }

    /**
     * Rebuilds all ten slots in slot order; a missing attribute stores null and an empty one
     * stores "NULL" as the slot value.
     */
    public static void initGroup(List<uSDKDeviceAttribute> attributes) {
        AM_GROUP_CONTENT[0] = new uSDKArgument(AirMagicControlUtil.AM_MODE_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_MODE_SET));

        AM_GROUP_CONTENT[1] = new uSDKArgument(AirMagicControlUtil.AM_WIND_SPEED_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_WIND_SPEED_SET));

        // Slot 2 is keyed by AM_HUMIDITY_SET, as in the initial array.
        AM_GROUP_CONTENT[2] = new uSDKArgument(AirMagicControlUtil.AM_HUMIDITY_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_HUMIDITY_SET));

        AM_GROUP_CONTENT[3] = new uSDKArgument(AirMagicControlUtil.AM_TIME_SWITCH_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_TIME_SWITCH_SET));

        AM_GROUP_CONTENT[4] = new uSDKArgument(AirMagicControlUtil.AM_TIME_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_TIME_SET));

        // Power counts as on only when the AM_POWER_ON attribute's value equals the AM_POWER_ON
        // code itself; a missing, empty or other value puts the power-off pair in slot 5.
        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_POWER_ON);
        if (!TextUtils.isEmpty(value) && value.equals(AirMagicControlUtil.AM_POWER_ON))
            AM_GROUP_CONTENT[5] = new uSDKArgument(AirMagicControlUtil.AM_POWER_ON, AirMagicControlUtil.AM_POWER_ON);
        else
            AM_GROUP_CONTENT[5] = new uSDKArgument(AirMagicControlUtil.AM_POWER_OFF, AirMagicControlUtil.AM_POWER_OFF);

        AM_GROUP_CONTENT[6] = new uSDKArgument(AirMagicControlUtil.AM_SLEEP_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_SLEEP_SET));

        AM_GROUP_CONTENT[7] = new uSDKArgument(AirMagicControlUtil.AM_LOCK_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_LOCK_SET));

        AM_GROUP_CONTENT[8] = new uSDKArgument(AirMagicControlUtil.AM_LIGHT_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_LIGHT_SET));

        AM_GROUP_CONTENT[9] = new uSDKArgument(AirMagicControlUtil.AM_VOICE_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_VOICE_SET));
    }

    /**
     * Same test as in initGroup, and it also rewrites slot 5 before returning, so reading the
     * power state updates the group.
     */
    public static boolean getAmPowerOn(List<uSDKDeviceAttribute> attributes) {
        boolean powerOn = false;

        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_POWER_ON);
        if (!TextUtils.isEmpty(value) && value.equals(AirMagicControlUtil.AM_POWER_ON)) {
            AM_GROUP_CONTENT[5] = new uSDKArgument(AirMagicControlUtil.AM_POWER_ON, AirMagicControlUtil.AM_POWER_ON);
            powerOn = true;
        } else {
            AM_GROUP_CONTENT[5] = new uSDKArgument(AirMagicControlUtil.AM_POWER_OFF, AirMagicControlUtil.AM_POWER_OFF);
            powerOn = false;
        }

        return powerOn;
    }

    /**
     * Slot 0 is overwritten with the raw value before matching, even when that value is null. A
     * missing, "NULL" or unknown code returns 0, the same as STATUS[0], so a default cannot be
     * told from a real match; "321002" returns 2.
     */
    public static int getAmModeSetPosition(List<uSDKDeviceAttribute> attributes) {
        String value = getAttrValue(attributes, AirMagicControlUtil.AM_MODE_SET);
        AirMagicControlUtil.AM_GROUP_CONTENT[0] = new uSDKArgument(AirMagicControlUtil.AM_MODE_SET, value);

        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < AirMagicControlUtil.STATUS.length; i++) {
                if (value.equals(AirMagicControlUtil.STATUS[i]))
                    return i;
            }
        }

        return 0;
    }

    public static String getAmModeSetName(List<uSDKDeviceAttribute> attributes) {
        // Expects a position below seven, the length of AM_MODE_NAME.
        return AirMagicControlUtil.AM_MODE_NAME[getAmModeSetPosition(attributes)];
    }

    /**
     * Same lookup as the mode position, but it writes slot 1 instead of slot 0.
     */
    public static int getAmWindSpeedSetPosition(List<uSDKDeviceAttribute> attributes) {
        String value = getAttrValue(attributes, AirMagicControlUtil.AM_WIND_SPEED_SET);
        AirMagicControlUtil.AM_GROUP_CONTENT[1] = new uSDKArgument(AirMagicControlUtil.AM_WIND_SPEED_SET, value);

        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < AirMagicControlUtil.STATUS.length; i++) {
                if (value.equals(AirMagicControlUtil.STATUS[i]))
                    return i;
            }
        }

        return 0;
    }

    public static String getAmWindSpeedSetName(List<uSDKDeviceAttribute> attributes) {
        // Expects a position below six, the length of AM_WIND_SPEED_NAME.
        return AirMagicControlUtil.AM_WIND_SPEED_NAME[getAmWindSpeedSetPosition(attributes)];
    }

    /**
     * Unlike getAmWindSpeedSetPosition, this leaves slot 1 untouched; an unknown or missing value
     * gives the first icon.
     */
    public static int getAmWindSpeedSetIcon(List<uSDKDeviceAttribute> attributes) {
        String value = getAttrValue(attributes, AirMagicControlUtil.AM_WIND_SPEED_SET);
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < AirMagicControlUtil.STATUS.length; i++) {
                if (value.equals(AirMagicControlUtil.STATUS[i]))
                    return AirMagicControlUtil.AM_WIND_SPEED_ICON[i];
            }
        }

        return AirMagicControlUtil.AM_WIND_SPEED_ICON[0];
    }

    public static boolean getAmSleepSet(List<uSDKDeviceAttribute> attributes) {
        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_SLEEP_SET);
        AirMagicControlUtil.AM_GROUP_CONTENT[6] = new uSDKArgument(AirMagicControlUtil.AM_SLEEP_SET, value);
        // A missing attribute gives false. An empty
        // value reads as "NULL" and gives false.
        return STATUS[1].equals(value);
    }

    /**
     * Slot 7 is refreshed with the raw value before the test, so a missing attribute leaves null
     * there.
     */
    public static boolean getAmLockSet(List<uSDKDeviceAttribute> attributes) {
        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_LOCK_SET);
        AirMagicControlUtil.AM_GROUP_CONTENT[7] = new uSDKArgument(AirMagicControlUtil.AM_LOCK_SET, value);
        // True only for the second STATUS code.
        return STATUS[1].equals(value);
    }

    public static boolean getAmLightSet(List<uSDKDeviceAttribute> attributes) {
        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_LIGHT_SET);
        AirMagicControlUtil.AM_GROUP_CONTENT[8] = new uSDKArgument(AirMagicControlUtil.AM_LIGHT_SET, value);
        // True only for the second STATUS code.
        return STATUS[1].equals(value);
    }

    /**
     * Returns the raw value: null when the attribute is absent, "NULL" when it is empty, with no
     * conversion.
     */
    public static String getAmTempStatus(List<uSDKDeviceAttribute> attributes) {
        return AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_TEMP_STATUS);
    }

    public static String getAmHumidityStatus(List<uSDKDeviceAttribute> attributes) {
        // Also refreshes slot 2 from the humidity set attribute.
        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_HUMIDITY_STATUS);
        AirMagicControlUtil.AM_GROUP_CONTENT[2] = new uSDKArgument(AirMagicControlUtil.AM_HUMIDITY_SET, AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_HUMIDITY_SET));
        return value;
    }

    /**
     * Indexes AM_VOC_LEVEL_NAME by STATUS position, so "321002" gives 中, and a missing or unknown
     * code gives the first grade. Touches no group slot.
     */
    public static String getAmVocLevelStatus(List<uSDKDeviceAttribute> attributes) {
        String value = AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_VOC_LEVEL_STATUS);
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < AirMagicControlUtil.STATUS.length; i++) {
                if (value.equals(AirMagicControlUtil.STATUS[i]))
                    return AirMagicControlUtil.AM_VOC_LEVEL_NAME[i];
            }
        }

        return AirMagicControlUtil.AM_VOC_LEVEL_NAME[0];
    }

    /**
     * Raw PM2.5 index string, with the same null and "NULL" cases as getAttrValue.
     */
    public static String getAmPm25Status(List<uSDKDeviceAttribute> attributes) {
        return AirMagicControlUtil.getAttrValue(attributes, AirMagicControlUtil.AM_PM25_STATUS);
    }
}
