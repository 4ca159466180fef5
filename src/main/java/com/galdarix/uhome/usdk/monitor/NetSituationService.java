/*
 * Eagerly created singleton with one flag, false until set; being volatile, a value written by
 * setEnabled on one thread is read by isEnabled on every other thread without a lock.
 */
package com.galdarix.uhome.usdk.monitor;

/**
 * Keeps whether this monitor is on (uSDKManager.enableFeatures); nothing is reported.
 */
public class NetSituationService {

    private static final NetSituationService INSTANCE = new NetSituationService();

    private volatile boolean enabled;

    public static NetSituationService getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
