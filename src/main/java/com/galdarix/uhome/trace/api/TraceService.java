/*
 * Subclass whose private constructor allows no instances of its own.
 */
package com.galdarix.uhome.trace.api;

/**
 * The same switches as service.TraceService: getInstance() gives its one instance.
 */
public class TraceService extends com.galdarix.uhome.trace.service.TraceService {

    private TraceService() {
    }
}
