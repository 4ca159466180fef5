/*
 * Describes one module of a device: its id, its type and a list of key/value ModulesInfoItem
 * entries. Device collects these in its deviceModules list.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

import java.util.List;

/**
 * 模组模型
 *
 */
public class DeviceModules {

    // 模组标识
    public String moduleId;
    // 模组类型
    public String moduleType;
    // 模组信息
    public List<ModulesInfoItem> moduleInfos;

    public DeviceModules() {
    }

    public DeviceModules(String moduleId, String moduleType, List<ModulesInfoItem> moduleInfos) {
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        this.moduleInfos = moduleInfos;
    }
}
