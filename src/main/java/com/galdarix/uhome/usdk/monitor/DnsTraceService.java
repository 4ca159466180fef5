/*
 * Eagerly created singleton with one on/off flag that starts false; the flag is volatile, so a
 * setEnabled on one thread is seen by isEnabled on any other without locking.
 */
package com.galdarix.uhome.usdk.monitor;

/**
 * Keeps whether this monitor is on (uSDKManager.enableFeatures); nothing is reported.
 */
public class DnsTraceService {

    private static final DnsTraceService INSTANCE = new DnsTraceService();

    private volatile boolean enabled;

    public static DnsTraceService getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
