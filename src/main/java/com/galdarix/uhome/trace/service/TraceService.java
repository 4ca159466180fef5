/*
 * Eager singleton holding two independent volatile switches, both false until set. TraceManager,
 * Trace and TraceConfig read the trace switch.
 */
package com.galdarix.uhome.trace.service;

/**
 * Switches of the chain trace, set by uSDKManager.enableFeatures.
 */
public class TraceService {

    private static final TraceService INSTANCE = new TraceService();

    /**
     * volatile makes a change on one thread visible to readers on others without locking.
     */
    private volatile boolean traceEnabled;

    private volatile boolean uploadEnabled;

    protected TraceService() {
    }

    public static TraceService getInstance() {
        return INSTANCE;
    }

    public void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public boolean isEnabled() {
        return traceEnabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }
}
