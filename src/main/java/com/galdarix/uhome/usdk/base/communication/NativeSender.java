/*
 * Contract for handing a request down to the native layer and returning its send status.
 */
package com.galdarix.uhome.usdk.base.communication;

import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Hands a request's JSON to the native layer; 0 means sent.
 */
public interface NativeSender {
    int sendRequest(BasicReq request);
}
