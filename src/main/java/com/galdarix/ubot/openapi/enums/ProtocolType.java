package com.galdarix.ubot.openapi.enums;

/**
 * 网络传输协议。
 */
public enum ProtocolType {

    /**
     * 普通协议。
     */
    GENERAL,

    /**
     * 安全协议。
     */
    SECURITY
}
