/*
 * Client-side error kinds, each with a fixed English message. The exceptions use the constant's
 * name as their code and its message as their text.
 */
package com.galdarix.ubot.openapi.enums;

/**
 * 错误码。
 */
public enum ErrorCode {

    /**
     * 回调为空。
     */
    CALLBACK("Callback is null."),

    /**
     * 参数错误。
     */
    PARAMETER("Parameter is error."),

    /**
     * 数据模型为空。
     */
    MODEL("Model is null."),

    /**
     * 未知错误，服务端不返回错误信息。
     */
    UNKNOWN("Network or cloud server error, Please try later.");

    /**
     * 错误码对应提示。
     */
    private String mMsg;

    ErrorCode(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
