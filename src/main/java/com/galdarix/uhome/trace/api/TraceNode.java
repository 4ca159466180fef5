/*
 * Value pair of a chain's traceId and a step's spanId. TraceManager shares the traceId along a
 * chain and gives each step a new spanId.
 */
package com.galdarix.uhome.trace.api;

import java.util.UUID;

/**
 * One step of a chain trace: the chain's traceId and the step's spanId.
 */
public class TraceNode {

    private final String traceId;

    private final String spanId;

    public TraceNode(String traceId, String spanId) {
        this.traceId = traceId;
        this.spanId = spanId;
    }

    static String newId() {
        // A random UUID, 36 characters, with its four dashes removed, leaving 32 lowercase hex
        // digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getTraceId() {
        return traceId;
    }

    public String getSpanId() {
        return spanId;
    }

    @Override
    public String toString() {
        return "TraceNode{traceId=" + traceId + ", spanId=" + spanId + '}';
    }
}
