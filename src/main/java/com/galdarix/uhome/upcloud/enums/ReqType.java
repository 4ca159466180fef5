/*
 * Declares two request kinds, PARAMS and ENTITY, with no further data.
 */
package com.galdarix.uhome.upcloud.enums;

/**
 * 请求类型
 * 
 */
public enum ReqType {
    PARAMS, 
    ENTITY;
}
