/*
 * Checked exception for bad arguments, holding an optional string code beside its message. Only
 * the ErrorCode constructor and the two-string constructor set the code. The Throwable and
 * single-message constructors leave it null, so getCode can return null.
 */
package com.galdarix.ubot.openapi.exception;

import com.galdarix.ubot.openapi.enums.ErrorCode;

/**
 * 参数异常。
 */
public class UpCloudParameterException extends Exception {

    private static final long serialVersionUID = 5819446219215247771L;

    /**
     * 错误码。
     */
    private String mCode;

    /**
     * 参数错误异常。
     */
    public UpCloudParameterException(Throwable throwable) {
        // As with Throwable(Throwable), the message becomes the cause's toString, or null for a
        // null cause, and the code stays null.
        super(throwable);
    }

    /**
     * 参数错误异常。
     *
     * @param detailMessage 错误提示。
     */
    public UpCloudParameterException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 参数错误异常。
     *
     * @param errorCode 错误码。
     */
    public UpCloudParameterException(ErrorCode errorCode) {
        super(errorCode.getMsg());
        mCode = errorCode.name();
    }

    /**
     * 参数错误异常，多一个提示。
     *
     * @param errorCode 错误码。
     * @param msg       错误提示。
     */
    public UpCloudParameterException(String errorCode, String msg) {
        // Accepts any code string, not only an ErrorCode name; the code comes first and the
        // message second.
        super(msg);
        mCode = errorCode;
    }

    /**
     * @return 错误码。
     */
    public final String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return UpCloudParameterException.class.getSimpleName() + " [code=" + mCode + ", detailMessage=" +
                getMessage() + "]";
    }
}
