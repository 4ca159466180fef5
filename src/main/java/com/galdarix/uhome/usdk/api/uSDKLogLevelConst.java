/*
 * Public log levels, each carrying the matching uSDKLogger level constant as its levelId, so a
 * chosen level can be passed to the logger unchanged.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * 日志级别,对应{@link uSDKLogger}的级别
 */
public enum uSDKLogLevelConst {
    USDK_LOG_DEBUG(uSDKLogger.DEBUG),
    USDK_LOG_INFO(uSDKLogger.INFO),
    USDK_LOG_WARNING(uSDKLogger.WARNING),
    USDK_LOG_ERROR(uSDKLogger.ERROR),
    USDK_LOG_NONE(uSDKLogger.NONE);

    private final int levelId;

    uSDKLogLevelConst(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelId() {
        return levelId;
    }
}
