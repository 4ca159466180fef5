package com.galdarix.uhome.upcloud.enums;

/**
 * 本地错误码
 * 
 */
public enum ErrorCode {
    /** Callback is null. */
    CALLBACK("Callback is null."),

    /** Parameter is error. */
    PARAMETER("Parameter is error."),

    /** BaseRequest model is null. */
    MODEL("Model is null."),

    /** Network or cloud server error, Please try later. */
    UNKNOWN("Network or cloud server error, Please try later."),
    ;

    /**
     * UpCloudException takes name() as its code, so renaming a constant changes the code callers
     * see.
     */
    private String mMsg;

    ErrorCode(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }

};
