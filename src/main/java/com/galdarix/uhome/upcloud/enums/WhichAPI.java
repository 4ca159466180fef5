package com.galdarix.uhome.upcloud.enums;

/**
 * 云接口
 * 
 */
public enum WhichAPI {
    /** 通用接口 */
    COMMON,
    /** 开放接口 */
    OPEN,
}
