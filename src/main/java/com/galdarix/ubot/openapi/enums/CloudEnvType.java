/*
 * Lists the four cloud environments a configuration can point at.
 */
package com.galdarix.ubot.openapi.enums;

/**
 * 云端环境。
 */
public enum CloudEnvType {

    /**
     * 生产环境。
     */
    PRODUCTION,

    /**
     * 验证环境。
     */
    VERIFY,

    /**
     * 开发环境。
     */
    DEVELOP,

    COUPLING

}
