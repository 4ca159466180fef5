/*
 * Unchecked exception that carries an int error id beside the message; log writes both at error
 * level under the CFG&BD tag.
 */
package com.galdarix.uhome.config.exception;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * A failure reported by the native config layer, with its error id.
 */
public class NativeException extends RuntimeException {

    /**
     * Final, so it is fixed at construction.
     */
    private final int errorId;

    public NativeException(int errorId, String message) {
        super(message);
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }

    public void log() {
        uSDKLogger.e("CFG&BD", "NATIVE", "native error %d: %s", errorId, getMessage());
    }
}
