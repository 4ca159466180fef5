/*
 * Each value matches one send method of IRequest, and uAccount picks the transport call from it.
 */
package com.galdarix.uhome.account.api;

/**
 * HTTP method of a custom account request.
 */
public enum HttpRequestType {
    GET, POST, DELETE
}
