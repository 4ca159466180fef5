/*
 * Lists the four cloud connection states, each with a fixed Chinese description, and maps strings
 * to them through parse.
 */
package com.galdarix.uhome.control.cloud.device;

/**
 * 连接状态。
 */
public enum ConnectState {
    /**
     * 未连接。
     */
    UNCONNECTED("未连接"),

    /**
     * 连接中。
     */
    CONNECTING("连接中"),

    /**
     * 已连接。
     */
    CONNECTED("已连接"),

    /**
     * 连接失败。
     */
    CONNECT_FAILED("连接失败");


    private final String description;

    private ConnectState(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * 解析字符串，获得状态值。
     * @param content 字符串。
     * @return 状态值。
     */
    public static ConnectState parse(String content) {
        ConnectState state;
        try {
            // valueOf matches the constant name exactly, so "CONNECTED" gives CONNECTED, while
            // "connected", unknown text or null falls back to UNCONNECTED.
            state = ConnectState.valueOf(content);
        } catch (Exception e) {
            state = ConnectState.UNCONNECTED;
        }

        return state;
    }
}
