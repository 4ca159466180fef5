/*
 * Non-instantiable holder of two constants that are the same enum objects as service.TraceSource,
 * so == comparisons with them hold.
 */
package com.galdarix.uhome.trace.core;

/**
 * The sources of service.TraceSource under this package's name.
 */
public class TraceSource {
    public static final com.galdarix.uhome.trace.service.TraceSource MODULE = com.galdarix.uhome.trace.service.TraceSource.MODULE;
    public static final com.galdarix.uhome.trace.service.TraceSource USDK = com.galdarix.uhome.trace.service.TraceSource.USDK;

    private TraceSource() {
    }
}
