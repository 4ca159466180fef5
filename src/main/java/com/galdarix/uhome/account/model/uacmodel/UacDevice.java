/*
 * Read-only model of one authorised device; its getters return empty objects instead of null for
 * the nested parts.
 */
package com.galdarix.uhome.account.model.uacmodel;

/**
 * A device of the authorised device list: {id, typeInfo:{typeId}, deviceModules:[...]}.
 */
public class UacDevice {

    private String id;

    private TypeInfo typeInfo;

    private UacDeviceModulesInfo[] deviceModules;

    public String getId() {
        return id;
    }

    /**
     * A missing typeInfo gives a fresh TypeInfo whose typeId is null, so getTypeInfo().getTypeId()
     * can still be null.
     */
    public TypeInfo getTypeInfo() {
        return typeInfo == null ? new TypeInfo() : typeInfo;
    }

    /**
     * Returns an empty array, never null.
     */
    public UacDeviceModulesInfo[] getDeviceModules() {
        return deviceModules == null ? new UacDeviceModulesInfo[0] : deviceModules;
    }

    public static class TypeInfo {

        private String typeId;

        public String getTypeId() {
            return typeId;
        }
    }
}
