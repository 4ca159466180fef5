/*
 * SDK lifecycle states; getInstance parses a stored name and falls back to STATE_UNSTART for null
 * or unknown text.
 */
package com.galdarix.uhome.usdk.api;

/**
 * SDK状态: 未启动,启动中,已启动
 */
public enum uSDKState {
    STATE_UNSTART,
    STATE_STARTING,
    STATE_STARTED;

    public static uSDKState getInstance(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return STATE_UNSTART;
        }
    }
}
