/*
 * Reads a water purifier's state from a uSDK attribute list, where each attribute is found by a
 * code string such as 622001. Every public getter goes through the private linear lookup
 * getCurrentDeviceValue. The plain getters return the raw value, the two power getters compare it
 * with their own code, and the *Name getters turn a state code into a Chinese label. For the label
 * getters, the position of a code in ATTR_STATE picks the label at the same position in that
 * getter's name array, so those arrays and ATTR_STATE must stay in the same order. The class keeps
 * no state, so callers pass the current attribute list on every call.
 */
package com.galdarix.ubot.control;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

/**
 * 水盒Utils
 *
 */
public class WaterBoxControlUtil {

    /**
     * State codes shared by all seven *Name getters. A value equal to ATTR_STATE[i] is shown as
     * entry i of the matching name array, so reordering this array changes every label. Example:
     * 322001 on the in-water quality attribute gives 原水杂质少.
     */
    public static final String[] ATTR_STATE = new String[]{"322000", "322001", "322002",
            "322003", "322004", "322005"};
    /** 电源关闭:222001 */
    public static final String ATTR_POWER_OFF = "222001";
    /** 电源开启:222002 */
    public static final String ATTR_POWER_ON = "222002";
    /** TDS 修正:222003 */
    public static final String ATTR_MODIFY_TDS = "222003";
    /** 进水TDS:622001 */
    public static final String ATTR_IN_TDS = "622001";
    /** 出水TDS:622002 */
    public static final String ATTR_OUT_TDS = "622002";
    /** 总流量:622003 */
    public static final String ATTR_TOTAL_FLOW = "622003";
    /** 初滤:622004 */
    public static final String ATTR_FIRST_FILTER = "622004";
    /** 吸附:622005 */
    public static final String ATTR_ADSORPTION = "622005";
    /** 精滤:622006 */
    public static final String ATTR_FINE_FILTER = "622006";
    /** 反渗透:622007 */
    public static final String ATTR_REVERSE_OSMOSIS = "622007";
    /** 口感:622008 */
    public static final String ATTR_TASTE = "622008";
    /** 初滤显示:622009 */
    public static final String ATTR_FIRST_FILTER_SHOW = "622009";
    /** 吸附显示:62200a */
    public static final String ATTR_ADSORPTION_SHOW = "62200a";
    /** 精滤显示:62200b */
    public static final String ATTR_FINE_FILTER_SHOW = "62200b";
    /** 反渗透显示:62200c */
    public static final String ATTR_REVERSE_OSMOSIS_SHOW = "62200c";
    /** 口感显示:62200d */
    public static final String ATTR_TASTE_SHOW = "62200d";
    /** 进水水质:62200e */
    public static final String ATTR_IN_WATER_QUALITY = "62200e";
    /** 出水水质:62200f */
    public static final String ATTR_OUT_WATER_QUALITY = "62200f";
    /** 初滤状态:62200g */
    public static final String ATTR_FIRST_FILTER_STATE = "62200g";
    /** 吸附状态:62200h */
    public static final String ATTR_ADSORPTION_STATE = "62200h";
    /** 精滤状态:62200i */
    public static final String ATTR_FINE_FILTER_STATE = "62200i";
    /** 反渗透状态:62200j */
    public static final String ATTR_REVERSE_OSMOSIS_STATE = "62200j";
    /** 口感状态:62200k */
    public static final String ATTR_TASTE_STATE = "62200k";

    /**
     * Six labels, one per ATTR_STATE code in the same order, read only by
     * getAttrInWaterQualityName.
     */
    public static final String[] ATTR_IN_WATER_QUALITY_NAME = new String[]{
            "原水杂质很少", "原水杂质少", "原水杂质较少", "原水杂质有点多", "原水杂质较多", "原水水质不合格"};
    /**
     * Three labels read by getAttrOutWaterQualityName, where position i answers state code
     * ATTR_STATE[i], so 322002 gives 纯水差.
     */
    public static final String[] ATTR_OUT_WATER_QUALITY_NAME = new String[]{
            "纯水优", "纯水良", "纯水差",};
    /**
     * Filter-state labels indexed like ATTR_STATE: 322000 normal, 322001 pre-warning, 322002
     * alarm, as the labels read. The adsorption, fine-filter, reverse-osmosis and taste arrays
     * below follow the same order.
     */
    public static final String[] ATTR_FIRST_FILTER_STATE_NAME = new String[]{
            "初滤正常", "初滤预警", "初滤报警",};
    public static final String[] ATTR_ADSORPTION_STATE_NAME = new String[]{
            "吸附正常", "吸附预警", "吸附报警",};
    public static final String[] ATTR_FINE_FILTER_STATE_NAME = new String[]{
            "精滤正常", "精滤预警", "精滤报警",};
    public static final String[] ATTR_REVERSE_OSMOSIS_STATE_NAME = new String[]{
            "反渗透正常", "反渗透预警", "反渗透报警",};
    public static final String[] ATTR_TASTE_STATE_NAME = new String[]{
            "口感正常", "口感预警", "口感报警",};

    /** 异常代码 */
    public static final String[] ALARMS = new String[]{"522000", "522001", "522002", "522003",
            "522004", "522005", "522006", "522007"};

    /**
     * 获取当前的属性值
     *
     * @param currentproperties 设备的属性值
     * @param name              attr
     * @return string
     */
    private static String getCurrentDeviceValue(List<uSDKDeviceAttribute> currentproperties, String name) {
        // Stays null when no attribute carries the name. The *Name getters turn that into 无数据,
        // while the power getters throw on it.
        String str_Current_status = null;
        // Scans in list order. An empty list returns null, and a null list throws
        // NullPointerException.
        for (int i = 0; i < currentproperties.size(); i++) {
            uSDKDeviceAttribute attribute = currentproperties.get(i);
            // Names are compared exactly and case-sensitively against the code string.
            if (attribute.getName().equals(name)) {

                str_Current_status = attribute.getValue();
                // Stops at the first match, so with duplicate names the earliest entry in the list
                // wins.
                break;
            }

        }
        return str_Current_status;
    }

    /**
     * 电源关闭:222001
     *
     * @param deviceAttributes
     * @return
     */
    public static boolean getAttrPowerOff(List<uSDKDeviceAttribute> deviceAttributes) {
        // True only when the attribute holds 222001, the same code as its own name. A missing
        // attribute gives null here and the call throws
        // NullPointerException, so the attribute must be present.
        return getCurrentDeviceValue(deviceAttributes, ATTR_POWER_OFF).equals(ATTR_POWER_OFF);
    }

    /**
     * 电源开启:222002
     *
     * @param deviceAttributes
     * @return
     */
    public static boolean getAttrPowerOn(List<uSDKDeviceAttribute> deviceAttributes) {
        // Works like the power-off check: true only for the value 222002, and a missing attribute
        // throws NullPointerException.
        return getCurrentDeviceValue(deviceAttributes, ATTR_POWER_ON).equals(ATTR_POWER_ON);
    }

    /**
     * TDS 修正:222003
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrModifyTds(List<uSDKDeviceAttribute> deviceAttributes) {
        // Returns the raw device string untouched, or null when the attribute is absent. No
        // parsing or unit handling happens here, and the same holds for every plain getter below.
        return getCurrentDeviceValue(deviceAttributes, ATTR_MODIFY_TDS);
    }

    /**
     * 进水TDS:622001
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrInTds(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_IN_TDS);
    }

    /**
     * 出水TDS:622002
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrOutTds(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_OUT_TDS);
    }


    /**
     * 总流量:622003
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrTotalFlow(List<uSDKDeviceAttribute> deviceAttributes) {
        // Total flow is passed through as text, so a caller doing arithmetic must parse it and
        // handle null itself.
        return getCurrentDeviceValue(deviceAttributes, ATTR_TOTAL_FLOW);
    }

    /**
     * 初滤:622004
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrFirstFilter(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_FIRST_FILTER);
    }

    /**
     * 吸附:622005
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrAdsorption(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_ADSORPTION);
    }

    /**
     * 精滤:622006
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrFineFilter(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_FINE_FILTER);
    }

    /**
     * 反渗透:622007
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrReverseOsmosis(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_REVERSE_OSMOSIS);
    }

    /**
     * 口感:622008
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrTaste(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_TASTE);
    }

    /**
     * 初滤显示:622009
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrFirstFilterShow(List<uSDKDeviceAttribute> deviceAttributes) {
        // The *Show attributes 622009 to 62200d are read separately from the base values 622004 to
        // 622008, and nothing here links a value to its display counterpart.
        return getCurrentDeviceValue(deviceAttributes, ATTR_FIRST_FILTER_SHOW);
    }

    /**
     * 吸附显示:62200a
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrAdsorptionShow(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_ADSORPTION_SHOW);
    }

    /**
     * 精滤显示:62200b
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrFineFilterShow(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_FINE_FILTER_SHOW);
    }

    /**
     * 反渗透显示:62200c
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrReverseOsmosisShow(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_REVERSE_OSMOSIS_SHOW);
    }

    /**
     * 口感显示:62200d
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrTasteShow(List<uSDKDeviceAttribute> deviceAttributes) {
        return getCurrentDeviceValue(deviceAttributes, ATTR_TASTE_SHOW);
    }

    /**
     * 进水水质:62200e
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrInWaterQualityName(List<uSDKDeviceAttribute> deviceAttributes) {
        // The value is looked up first and then matched against ATTR_STATE. The null check inside
        // the loop makes an absent attribute fall through to 无数据 instead of throwing.
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_IN_WATER_QUALITY);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                // Index i of the matched state code selects the label, e.g. 322005 gives 原水水质不合格.
                return ATTR_IN_WATER_QUALITY_NAME[i];
            }
        }
        // Returned both when the attribute is missing and when its value matches no ATTR_STATE
        // code.
        return "无数据";
    }

    /**
     * 出水水质:62200f
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrOutWaterQualityName(List<uSDKDeviceAttribute> deviceAttributes) {
        // Uses the same lookup as the input-quality getter, but with the three-entry output label
        // array.
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_OUT_WATER_QUALITY);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                return ATTR_OUT_WATER_QUALITY_NAME[i];
            }
        }
        return "无数据";
    }

    /**
     * 初滤状态:62200g
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrFirstFilterStateName(List<uSDKDeviceAttribute> deviceAttributes) {
        // The filter and taste state getters below repeat this pattern, each with its own
        // attribute code and three-entry label array. For example, 322001 on 62200g gives 初滤预警.
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_FIRST_FILTER_STATE);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                return ATTR_FIRST_FILTER_STATE_NAME[i];
            }
        }
        return "无数据";
    }

    /**
     * 吸附状态:62200h
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrAdsorptionStateName(List<uSDKDeviceAttribute> deviceAttributes) {
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_ADSORPTION_STATE);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                return ATTR_ADSORPTION_STATE_NAME[i];
            }
        }
        return "无数据";
    }

    /**
     * 精滤状态:62200i
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrFineFilterStateName(List<uSDKDeviceAttribute> deviceAttributes) {
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_FINE_FILTER_STATE);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                return ATTR_FINE_FILTER_STATE_NAME[i];
            }
        }
        return "无数据";
    }

    /**
     * 反渗透状态:62200j
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrReverseOsmosisStateName(List<uSDKDeviceAttribute> deviceAttributes) {
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_REVERSE_OSMOSIS_STATE);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                return ATTR_REVERSE_OSMOSIS_STATE_NAME[i];
            }
        }
        return "无数据";
    }

    /**
     * 口感状态:62200k
     *
     * @param deviceAttributes
     * @return
     */
    public static String getAttrTasteStateName(List<uSDKDeviceAttribute> deviceAttributes) {
        String value = getCurrentDeviceValue(deviceAttributes, ATTR_TASTE_STATE);
        for (int i = 0; i < ATTR_STATE.length; i++) {
            if (value != null && value.equals(ATTR_STATE[i])) {
                return ATTR_TASTE_STATE_NAME[i];
            }
        }
        // Fallback label shared by all seven *Name getters, so callers cannot tell a missing
        // attribute from an unknown code.
        return "无数据";
    }
}
