/*
 * Checks a requested logging level and writes it into uSDKLogger's shared static LEVEL, which then
 * applies to every logger call in the process.
 */
package com.galdarix.uhome.usdk.base.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * Sets the level below which uSDKLogger drops messages.
 */
public class LogLevelService {

    private static final LogLevelService INSTANCE = new LogLevelService();

    private LogLevelService() {
    }

    public static LogLevelService getInstance() {
        return INSTANCE;
    }

    public void initLogger(int level) {
        // The returned code is dropped, so an invalid level leaves the current level as it was.
        setLogLevel(level);
    }

    /**
     * Gives RET_USDK_OK's id, or ERR_USDK_INVALID_PARAM's for a level that uSDKLogger lacks.
     */
    public int setLogLevel(int level) {
        if (level != uSDKLogger.DEBUG && level != uSDKLogger.INFO && level != uSDKLogger.WARNING
                && level != uSDKLogger.ERROR && level != uSDKLogger.NONE) {
            return ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId();
        }
        uSDKLogger.LEVEL = level;
        return ErrorConst.RET_USDK_OK.getErrorId();
    }
}
