/*
 * The two trace node origins; core and model TraceSource re-export these constants.
 */
package com.galdarix.uhome.trace.service;

/**
 * Who made a trace node: the device module or the uSDK.
 */
public enum TraceSource {
    MODULE,
    USDK
}
