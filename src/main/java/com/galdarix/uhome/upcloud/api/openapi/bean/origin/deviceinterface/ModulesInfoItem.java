/*
 * One key/value string pair of module information; DeviceModules holds a list of these under
 * moduleInfos.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

/**
 * 模组信息infoItem模块
 *
 */
public class ModulesInfoItem {

    // 模组信息健值对中的key值
    public String key;
    // 模组信息健值对中的value值
    public String value;

    public ModulesInfoItem() {
    }

    public ModulesInfoItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
