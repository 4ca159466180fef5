/*
 * Checked exception that carries a string error code next to its message. It is built either from
 * an ErrorCode, taking the constant's name as the code and its message as the text, or from a
 * BaseResponse, copying the return code and return info.
 */
package com.galdarix.ubot.openapi.exception;

import com.galdarix.ubot.openapi.enums.ErrorCode;
import com.galdarix.ubot.openapi.protocol.BaseResponse;

/**
 * 业务错误异常，通常是非0错误码。
 */
public class UpCloudException extends Exception {

    private static final long serialVersionUID = 5819446219215247771L;

    /**
     * 错误码。
     */
    private String mCode;

    /**
     * 错误错误异常。
     *
     * @param errorCode 错误码。
     */
    public UpCloudException(ErrorCode errorCode) {
        super(errorCode.getMsg());
        mCode = errorCode.name();
    }

    /**
     * 错误错误异常。
     *
     * @param result 数据错误码与提示。
     */
    public UpCloudException(BaseResponse result) {
        // The response must be non-null; its info becomes the message and its code is copied as
        // is.
        super(result.getRetInfo());
        mCode = result.getRetCode();
    }

    /**
     * @return 错误码。
     */
    public final String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return UpCloudException.class.getSimpleName() + " [code=" + mCode + ", detailMessage=" + getMessage() + "]";
    }
}
