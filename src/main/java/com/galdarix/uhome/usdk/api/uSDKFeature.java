/*
 * Feature switches as bit masks to be OR-ed together; DEFAULT is 7, enabling TRACE, TRACE_DNS and
 * SAFE_DNS but not TRACE_NET_SITUATION (8).
 */
package com.galdarix.uhome.usdk.api;

/**
 * SDK功能开关,每个功能一个位
 */
public enum uSDKFeature {
    TRACE(1),
    TRACE_DNS(1 << 1),
    SAFE_DNS(1 << 2),
    TRACE_NET_SITUATION(1 << 3),
    /** 默认开启的功能（不含网络质量上传） */
    DEFAULT(1 | 1 << 1 | 1 << 2);

    public final int mask;

    uSDKFeature(int mask) {
        this.mask = mask;
    }
}
