/*
 * Mirrors the cloud layer's ConnectState values one to one and takes each description from the
 * matching ConnectState. getInstance turns a short state name into a constant and falls back to
 * UNCONNECTED for anything that doesn't match.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.cloud.device.ConnectState;

/**
 * Cloud Connection Status
 *
 */
public enum uSDKCloudConnectionState {

    /** 网络未连接 */
    CLOUD_CONNECTION_STATE_UNCONNECTED(ConnectState.UNCONNECTED),
    /** 网络正在连接 */
    CLOUD_CONNECTION_STATE_CONNECTING(ConnectState.CONNECTING),
    /** 网络已经连接 */
    CLOUD_CONNECTION_STATE_CONNECTED(ConnectState.CONNECTED),
    /** 网络无法达到 */
    CLOUD_CONNECTION_STATE_CONNECT_FAILED(ConnectState.CONNECT_FAILED);

    // ======================================================================

    private uSDKCloudConnectionState(ConnectState connectionState) {
        this.cloudConnectionState = connectionState;
    }

    private ConnectState cloudConnectionState;

    public String getDescription() {
        return cloudConnectionState.getDescription();
    }

    /**
     * getInstance expects the short name without this prefix: "CONNECTED" becomes
     * "CLOUD_CONNECTION_STATE_CONNECTED". A full constant name gets the prefix twice and, like an
     * unknown name or null (which becomes "CLOUD_CONNECTION_STATE_null"), falls back to
     * CLOUD_CONNECTION_STATE_UNCONNECTED.
     */
    private static final String PREFIX = "CLOUD_CONNECTION_STATE_";

    public static uSDKCloudConnectionState getInstance(String name) {
        String key = PREFIX + name;
        uSDKCloudConnectionState ret = null;
        try {
            ret = valueOf(key);
        } catch (Exception ex) {
            ret = CLOUD_CONNECTION_STATE_UNCONNECTED;
        }
        return ret;
    }

}
