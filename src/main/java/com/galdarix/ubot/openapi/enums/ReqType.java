package com.galdarix.ubot.openapi.enums;

/**
 * 网络数据请求参数。
 */
public enum ReqType {

    /**
     * 表格参数如{@link com.galdarix.ubot.openapi.protocol.BaseRequest}。
     */
    PARAMS,

    /**
     * 实体参数如：{@link com.galdarix.ubot.openapi.protocol.BaseBean}。
     */
    ENTITY
}
