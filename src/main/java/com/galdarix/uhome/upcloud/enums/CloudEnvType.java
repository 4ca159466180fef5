package com.galdarix.uhome.upcloud.enums;

/**
 * 服务器环境
 * 
 */
public enum CloudEnvType {
    /** 生产坏境 */
    PRODUCTION,
    /** 沙箱坏境 */
    VERIFY,
    /** 开发坏境 */
    DEVELOP,
    /** 联调环境 */
    COUPLING,
}
