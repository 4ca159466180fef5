/*
 * Checked exception for parameter problems that pairs its message with an optional string code.
 */
package com.galdarix.uhome.upcloud.exception;

import com.galdarix.uhome.upcloud.enums.ErrorCode;

public class UpCloudParameterException extends Exception {
    private static final long serialVersionUID = 5819446219215247771L;

    private String mCode;

    /**
     * The code stays null here and in the message-only constructor, so getCode and toString report
     * null.
     */
    public UpCloudParameterException(Throwable cause) {
        super(cause);
    }

    public UpCloudParameterException(String detailMessage) {
        super(detailMessage);
    }

    public UpCloudParameterException(ErrorCode code) {
        super(code.getMsg());
        // As in UpCloudException, the enum constant name becomes the code, for example
        // "PARAMETER".
        this.mCode = code.name();
    }

    public UpCloudParameterException(String code, String detailMessage) {
        super(detailMessage);
        this.mCode = code;
    }

    public final String getCode() {
        return this.mCode;
    }

    @Override
    public String toString() {
        return UpCloudParameterException.class.getSimpleName() + " [code="
                + mCode + ", detailMessage=" + getMessage() + "]";
    }

}
