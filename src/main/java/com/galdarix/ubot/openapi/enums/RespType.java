package com.galdarix.ubot.openapi.enums;

/**
 * 接口都回JSON字符串或文件流。
 */
public enum RespType {

    /**
     * 文本。
     */
    TEXT,

    /**
     * 文件、图片等。
     */
    BINARY,

}
