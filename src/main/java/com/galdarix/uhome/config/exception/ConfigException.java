/*
 * Unchecked failure of a config step. It adds other names for the inherited error id and turns
 * that id into a uSDKError through ErrorConst.
 */
package com.galdarix.uhome.config.exception;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * A config step that failed; the code is an ErrorConst id or a native code.
 */
public class ConfigException extends NativeException {

    public static final int INIT_FAIL = 1;

    public ConfigException(int errorCode, String message) {
        super(errorCode, message);
    }

    /**
     * Returns the same value as getErrorId.
     */
    public int getErrorCode() {
        return getErrorId();
    }

    public uSDKError getError() {
        return ErrorConst.getErrorConstById(getErrorId()).toError();
    }

    /**
     * Logs through NativeException.log.
     */
    public void logError() {
        log();
    }
}
