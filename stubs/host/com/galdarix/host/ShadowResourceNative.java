// Host stand-in (device stand-in): Robolectric shadow of ResourceNative, the resource (P2P) subscription native library.
package com.galdarix.host;

import com.galdarix.uhome.control.cloud.service.ResourceNative;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Resource subscription sessions of the missing native library, registered in
 * robolectric.properties (shadows=). connect opens a ControlLineChannel to the channel address and
 * port that the device's getResInfo answer gave, sends {"resource_connect_req":{productId,
 * channelId, password}} and returns a new handle; subscribeResource/unsubscribeResource send
 * resource_subscribe_req/resource_unsubscribe_req {handle, resName}. Incoming notifies
 * (resource_data_notify {resName, data}, ...) reach ResourceNative.callback with the handle added.
 */
@Implements(value = ResourceNative.class, isInAndroidSdk = false)
public class ShadowResourceNative {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, ControlLineChannel> SESSIONS = new ConcurrentHashMap<>();

    @RealObject
    private ResourceNative real;

    @Implementation
    protected long connect(String productId, String cloudUrl, int cloudPort, String accessToken, String refreshToken) {
        long handle = NEXT_HANDLE.getAndIncrement();
        try {
            ControlLineChannel channel = new ControlLineChannel(cloudUrl, cloudPort, real, null, "handle", handle);
            SESSIONS.put(handle, channel);
            channel.send(ControlLineChannel.line("resource_connect_req", "productId", productId,
                    "channelId", accessToken, "password", refreshToken));
            return handle;
        } catch (Exception e) {
            return ErrorConst.ERR_USDK_NETWORK_IS_NONE.getErrorId();
        }
    }

    @Implementation
    protected void disconnect(long handle) {
        ControlLineChannel channel = SESSIONS.remove(handle);
        if (channel != null) {
            channel.close();
        }
    }

    @Implementation
    protected int subscribeResource(long handle, String resource) {
        ControlLineChannel channel = SESSIONS.get(handle);
        return channel != null && channel.send(ControlLineChannel.line("resource_subscribe_req", "handle", handle,
                "resName", resource)) ? 0 : ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.getErrorId();
    }

    @Implementation
    protected void unsubscribeResource(long handle, String resource) {
        ControlLineChannel channel = SESSIONS.get(handle);
        if (channel != null) {
            channel.send(ControlLineChannel.line("resource_unsubscribe_req", "handle", handle, "resName", resource));
        }
    }
}
