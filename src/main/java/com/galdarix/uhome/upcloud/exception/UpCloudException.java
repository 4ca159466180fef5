/*
 * Checked exception that carries a string code beside its message, built either from a local
 * ErrorCode or from a server BaseResponse.
 */
package com.galdarix.uhome.upcloud.exception;

import com.galdarix.uhome.upcloud.enums.ErrorCode;
import com.galdarix.uhome.upcloud.protocol.BaseResponse;

public class UpCloudException extends Exception {
    private static final long serialVersionUID = 5819446219215247771L;

    private String mCode;

    public UpCloudException(ErrorCode errorCode) {
        super(errorCode.getMsg());
        // Local errors use the enum constant name as the code, so ErrorCode.CALLBACK gives code
        // "CALLBACK".
        this.mCode = errorCode.name();
    }

    public UpCloudException(BaseResponse response) {
        super(response.getResponseInfo());
        // Server errors take their code and message from the response's own getters.
        this.mCode = response.getResponseCode();
    }

    public final String getCode() {
        return this.mCode;
    }

    @Override
    public String toString() {
        return UpCloudException.class.getSimpleName() + " [code=" + mCode
                + ", detailMessage=" + getMessage() + "]";
    }

}
