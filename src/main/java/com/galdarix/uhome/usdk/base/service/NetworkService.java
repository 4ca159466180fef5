/*
 * Indirection over NetworkMonitor: availability means the same as isNetworkAvailable, and no state
 * is kept here.
 */
package com.galdarix.uhome.usdk.base.service;

/**
 * Whether the phone's network can be used.
 */
public class NetworkService {

    private static final NetworkService INSTANCE = new NetworkService();

    public static NetworkService getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return NetworkMonitor.getInstance().isNetworkAvailable();
    }
}
