/*
 * Holds the key/value items of one device module.
 */
package com.galdarix.uhome.account.model.uacmodel;

/**
 * A module of a device: its key/value infos.
 */
public class UacDeviceModulesInfo {

    private UacModulesInfoItem[] moduleInfos;

    /**
     * A missing list becomes a new empty array.
     */
    public UacModulesInfoItem[] getModuleInfos() {
        return moduleInfos == null ? new UacModulesInfoItem[0] : moduleInfos;
    }
}
