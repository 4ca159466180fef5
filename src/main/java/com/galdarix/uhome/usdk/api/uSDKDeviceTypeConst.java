/*
 * Public list of appliance main types, each with a Chinese display name; constants are matched to
 * DeviceType by name, so the two enums must keep identical names.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.DeviceType;

/**
 * 设备大类,名称与{@link DeviceType}相同
 */
public enum uSDKDeviceTypeConst {
    ALL_TYPE("全部类型"),
    UNKNOWN("未知设备"),
    FRIDGE("冰箱"),
    SPLIT_AIRCONDITION("分体空调"),
    PACKAGE_AIRCONDITION("柜式空调"),
    PULSATOR_WASHING_MACHINE("波轮洗衣机"),
    DRUM_WASHING_MACHINE("滚筒洗衣机"),
    WATER_HEATER("热水器"),
    MICRO_WAVE_OVEN("微波炉"),
    WINE_CABINET("酒柜"),
    RANGE_HOOD("油烟机"),
    DISH_WASHER("洗碗机"),
    DISINFECTION_CABINET("消毒柜"),
    COMMERCIAL_AIRCONDITION("商用空调"),
    GAS_WATER_HEATER("燃气热水器"),
    AIR_CUBE("空气魔方"),
    AIR_PURIFIER("空气净化器"),
    WATER_PURIFIER("净水机"),
    OVEN("烤箱"),
    COOKER("灶具"),
    HUMIDIFIER("加湿器"),
    FAN("风扇"),
    SMART_LOCK("智能门锁"),
    LIGHTING("照明"),
    CURTAIN("窗帘"),
    SOCKET("插座"),
    SENSOR("传感器"),
    GATEWAY("网关"),
    SMART_HOME("智能家居");

    private final String value;

    uSDKDeviceTypeConst(String value) {
        this.value = value;
    }

    /**
     * 设备类型名称
     */
    public String getValue() {
        return value;
    }

    public static uSDKDeviceTypeConst getInstance(String name) {
        try {
            // valueOf throws on a null or unmatched name, and both cases return UNKNOWN, so
            // callers never receive null.
            return valueOf(name);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * 按设备类型码取得,见{@link DeviceType#getValue()}
     */
    public static uSDKDeviceTypeConst getInstance(int typeValue) {
        DeviceType type = DeviceType.fromValue(typeValue);
        // fromValue skips ALL_TYPE and yields UNKNOWN for codes it does not know, so 0x0E resolves
        // through the name COMMERCIAL_AIRCONDITION while -1 ends as UNKNOWN, not ALL_TYPE.
        return type == null ? UNKNOWN : getInstance(type.name());
    }
}
