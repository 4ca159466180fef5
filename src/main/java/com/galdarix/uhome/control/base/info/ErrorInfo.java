package com.galdarix.uhome.control.base.info;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 错误信息类
 */
public class ErrorInfo {

    /**
     * 错误信息对象
     */
    public ErrorConst errorConst;
    /**
     * 错误信息字符串
     */
    public String errorMessage;

}
