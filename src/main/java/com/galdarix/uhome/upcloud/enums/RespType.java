package com.galdarix.uhome.upcloud.enums;

/**
 * 返回类型<br />
 * 
 * <h1>注意：<br />
 * <p>
 * 1、TEXT非文件类型的其它数据文件如Gson字符串等<br />
 * 2、BINARY文件数据，如文件流数据、图片数据等
 * </p>
 * </h1>
 * 
 */
public enum RespType {
    TEXT, 
    BINARY;
}
