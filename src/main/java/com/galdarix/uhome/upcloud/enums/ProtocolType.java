package com.galdarix.uhome.upcloud.enums;

/**
 * Android接口类型
 * 
 */
public enum ProtocolType {
    /** 普通协议 */
    GENERAL,
    /** 安全协议 */
    SECURITY,
}
