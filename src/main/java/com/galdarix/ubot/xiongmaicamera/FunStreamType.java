/*
 * Two constants that choose which of a device's live video streams is requested.
 */
package com.galdarix.ubot.xiongmaicamera;

/**
 * 实时视频的码流：主码流（高清）、辅码流（标清）
 */
public enum FunStreamType {
    STREAM_MAIN,
    STREAM_SECONDARY
}
