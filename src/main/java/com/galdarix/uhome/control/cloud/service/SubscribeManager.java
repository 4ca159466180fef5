/*
 * Logging wrapper over ResourceNative for cloud resource subscriptions. One instance owns one
 * native object, and that object's inbound packages go to UserPackageReceiver. connect yields a
 * handle, which subscribeResource, unsubscribeResource and disconnect then take. The operations
 * are protected, so code outside this package cannot call them. Most of them log their arguments
 * before the native call and the result after it, at CTL/P2P debug level.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.handler.RequestSender;
import com.galdarix.uhome.usdk.base.handler.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class SubscribeManager implements RequestSender {
    /**
     * Created in the constructor and never replaced; every operation uses it.
     */
    private ResourceNative nativeResource;

    public static SubscribeManager getInstance() {
        return SubscribeManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static SubscribeManager instance = new SubscribeManager();
    }

    /**
     * Each instance owns its own ResourceNative, unlike CloudControl, which shares one through
     * ControlNativeHolder.
     */
    private SubscribeManager(){
        nativeResource = new ResourceNative();
        nativeResource.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    /**
     * Returns the native connection handle; disconnect and the resource calls take that value.
     */
    protected long connect(String productId, String cloudUrl, int cloudPort, String accessToken, String refreshToken) {
        uSDKLogger.d("CTL", "P2P", "connect(%s,%s,%d).", productId, cloudUrl, cloudPort);
        // The handle is returned as given, with no check here, so a non-positive error id from
        // connect reaches the caller unchanged.
        long handle = nativeResource.connect(productId, cloudUrl, cloudPort, accessToken, refreshToken);
        uSDKLogger.d("CTL", "P2P", "connect(%s,%s,%d) ret %d.", productId, cloudUrl, cloudPort, handle);
        return handle;
    }

    protected void disconnect(long handle) {
        // Unlike the other operations this one is not logged; the handle is passed straight
        // through.
        nativeResource.disconnect(handle);
    }

    protected int subscribeResource(long handle, String resource) {
        uSDKLogger.d("CTL", "P2P", "subscribeResource(%d,%s).", handle, resource);
        // The native result is only logged, and it is returned with no retry or mapping.
        int ret = nativeResource.subscribeResource(handle, resource);
        uSDKLogger.d("CTL", "P2P", "subscribeResource(%d,%s) ret %d.", handle, resource, ret);

        return ret;
    }

    /**
     * The native call reports no result, so only the two log lines show that it ran.
     */
    protected void unsubscribeResource(long handle, String resource) {
        uSDKLogger.d("CTL", "P2P", "unsubscribeResource(%d,%s).", handle, resource);
        nativeResource.unsubscribeResource(handle, resource);
        uSDKLogger.d("CTL", "P2P", "unsubscribeResource(%d,%s) ret void.", handle, resource);
    }

    @Override
    public int sendRequest(BasicReq request) {
        return 0;
    }
}
