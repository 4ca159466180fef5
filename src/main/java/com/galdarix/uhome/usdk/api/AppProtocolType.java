/*
 * Pairs each app-facing protocol constant with the base ProtocolType constant of the same name,
 * and turns a name or an ordinal back into a constant. Any input that matches nothing resolves to
 * APP_PROT_SIXID instead of failing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.ProtocolType;

/**
 * 协议类型
 *
 */
public enum AppProtocolType {

    /**
     * 标准协议
     */
    APP_PROT_STD(ProtocolType.APP_PROT_STD),
    APP_PROT_SIXID(ProtocolType.APP_PROT_SIXID);

    private AppProtocolType(ProtocolType appProtocolType) {
        this.protocolType = appProtocolType;
    }

    private ProtocolType protocolType;

    /**
     * valueOf throws for an unknown name and for null; both are caught, so "APP_PROT_STD" gives
     * APP_PROT_STD while "std" or null gives APP_PROT_SIXID.
     */
    public static AppProtocolType fromName(String name) {
        AppProtocolType type;
        try {
            type = valueOf(name);
        } catch (Exception ex) {
            type = APP_PROT_SIXID;
        }
        return type;
    }

    /**
     * Uses declaration order, so 0 gives APP_PROT_STD and 1 gives APP_PROT_SIXID; -1 or 2 throws
     * out of the array and falls back to APP_PROT_SIXID. Reordering the constants changes this
     * mapping.
     */
    public static AppProtocolType fromIndex(int index) {
        AppProtocolType type;
        try {
            type = values()[index];
        } catch (Exception ex) {
            type = APP_PROT_SIXID;
        }
        return type;
    }

}
