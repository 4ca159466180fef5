/*
 * Subclasses decide which object parseNetworkResponse builds from the raw Response; onResponse
 * later receives that object, as StringCallback and BytesCallback show.
 */
package com.galdarix.library.okhttp.api;

import okhttp3.Response;

/**
 * Callback of a NetworkManager request. parseNetworkResponse runs on the network thread; then
 * onResponse, or onError, runs on the main thread.
 */
public abstract class NetworkCallback {

    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Response request, Exception e);

    public abstract void onResponse(Response response, Object object);
}
