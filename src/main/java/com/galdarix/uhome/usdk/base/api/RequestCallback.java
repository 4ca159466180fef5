/*
 * Single-method callback that receives the response to a request.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Gets the response of a request, or a response carrying ERR_USDK_TIMEOUT.
 */
public interface RequestCallback {
    void onResponse(BasicResp resp);
}
