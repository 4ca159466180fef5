/*
 * JNI bindings for cloud resource subscriptions, tagged CTL/P2P in BaseNative logs. A session
 * opened by connect is closed by disconnect, and subscribeResource and unsubscribeResource take
 * that session handle together with a resource name.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * JNI entry points for cloud resource (P2P) subscriptions. connect returns the native session
 * handle, or a non-positive error id.
 */
public class ResourceNative extends BaseNative {

    public native long connect(String productId, String cloudUrl, int cloudPort, String accessToken, String refreshToken);

    public native void disconnect(long handle);

    public native int subscribeResource(long handle, String resource);

    public native void unsubscribeResource(long handle, String resource);

    @Override
    protected String getLogMainModule() {
        return "CTL";
    }

    @Override
    protected String getLogSubModule() {
        return "P2P";
    }
}
