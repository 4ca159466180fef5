/*
 * Reads the whole body as text on the network thread; a missing body gives null.
 */
package com.galdarix.library.okhttp.api;

import okhttp3.Response;

/**
 * Gives the response body as text.
 */
public abstract class StringCallback extends NetworkCallback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body() == null ? null : response.body().string();
    }
}
