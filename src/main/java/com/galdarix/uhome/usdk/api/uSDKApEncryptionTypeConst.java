/*
 * Access point encryption types, whose constant names getInstance matches against text.
 */
package com.galdarix.uhome.usdk.api;

/**
 * 热点的加密方式,名称与config.entity.EncryptionType相同
 */
public enum uSDKApEncryptionTypeConst {
    NONE,
    WEP,
    WPA_PSK,
    WPA2_PSK,
    WPA_WPA2_PSK,
    UNKNOWN;

    public static uSDKApEncryptionTypeConst getInstance(String name) {
        try {
            // valueOf is case-sensitive and throws on null or unknown names, which turns into
            // UNKNOWN; for example, "wep" gives UNKNOWN.
            return valueOf(name);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
