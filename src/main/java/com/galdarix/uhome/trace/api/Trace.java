/*
 * A device-interaction trace takes its id from TraceNode.newId when createDITrace is called.
 * Adding a node only logs it, and only while TraceService has the trace on. Nodes are never
 * stored.
 */
package com.galdarix.uhome.trace.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.service.TraceService;

/**
 * A device-interaction trace: one traceId that requests carry, and the nodes added to it. There
 * is no trace server: with the trace on, each node goes to uSDKLogger.
 */
public class Trace {

    private final String traceId;

    private Trace() {
        // Each trace gets a fresh id of 32 hex characters.
        traceId = TraceNode.newId();
    }

    public static Trace createDITrace() {
        return new Trace();
    }

    public String getTraceId() {
        return traceId;
    }

    public void addDITraceNode(DITraceNode node) {
        addDITraceNode(traceId, node);
    }

    /**
     * A node of the chain traceId (one this trace continues).
     */
    public void addDITraceNode(String traceId, DITraceNode node) {
        // The switch is read on every call, so turning the trace on later affects only nodes added
        // afterwards.
        if (TraceService.getInstance().isEnabled()) {
            uSDKLogger.i("TRACE", "DI", "trace %s node %s", traceId, node);
        }
    }
}
