/*
 * Request callback adding an onError hook that does nothing unless overridden.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.json.BasicResp;

public abstract class ResponseCallback implements RequestCallback {

    @Override
    public abstract void onResponse(BasicResp resp);

    public void onError(BasicResp resp) {
    }
}
