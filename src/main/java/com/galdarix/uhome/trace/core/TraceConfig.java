/*
 * Eager singleton whose single query reads TraceService's trace switch on every call, so it
 * follows later changes without holding any state.
 */
package com.galdarix.uhome.trace.core;

import com.galdarix.uhome.trace.service.TraceService;

/**
 * Whether device-interaction (DI) traces are made: while the trace is on.
 */
public class TraceConfig {

    private static final TraceConfig INSTANCE = new TraceConfig();

    public static TraceConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDiTraceEnabled() {
        return TraceService.getInstance().isEnabled();
    }
}
