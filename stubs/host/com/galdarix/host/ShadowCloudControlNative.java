// Host stand-in (device stand-in): Robolectric shadow of CloudControlNative, the cloud-gateway native library.
package com.galdarix.host;

import com.galdarix.uhome.control.cloud.service.CloudControlNative;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud side of the missing native control library, registered in robolectric.properties
 * (shadows=). userCreate keeps the gateway domain and port the app gave (connectToGateway);
 * userStart opens a ControlLineChannel there (the gateway stand-in on 127.0.0.1) and sends
 * {"user_login_req":{clientId, token}}, then device_login_req for each device the user has logged
 * in (the user keeps its devices across userStop/userStart, as after a network change; userDelete
 * forgets them); userStop/userDelete close it. devLogin/devLogout send
 * device_login_req/device_logout_req for one device, devControl sends the request JSON. What the
 * gateway sends back reaches CloudControlNative.callback, notifies with module "cloud".
 */
@Implements(value = CloudControlNative.class, isInAndroidSdk = false)
public class ShadowCloudControlNative {

    @RealObject
    private CloudControlNative real;

    private String clientId;
    private String account;
    private String domain;
    private int port;
    private ControlLineChannel channel;
    /** Devices logged in: id to product key. */
    private final Map<String, String> logins = new ConcurrentHashMap<>();

    @Implementation
    protected int userCreate(long uid, String clientId, String account, String domain, int port) {
        this.clientId = clientId;
        this.account = account;
        this.domain = domain == null ? null : domain.replaceFirst("http(s)?://", "");
        this.port = port;
        return this.domain == null || this.domain.isEmpty() ? ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId() : 0;
    }

    @Implementation
    protected void userDelete() {
        userStop();
        logins.clear();
        domain = null;
    }

    @Implementation
    protected int userStart() {
        if (domain == null) {
            return ErrorConst.ERR_MODULE_UNSTARTED.getErrorId();
        }
        userStop();
        try {
            channel = new ControlLineChannel(domain, port, real, "cloud", null, null);
            channel.send(ControlLineChannel.line("user_login_req", "clientId", clientId, "token", account));
            for (Map.Entry<String, String> login : logins.entrySet()) {
                channel.send(ControlLineChannel.line("device_login_req", "devId", login.getKey(), "uplusId", login.getValue()));
            }
            return 0;
        } catch (Exception e) {
            return ErrorConst.ERR_USDK_NETWORK_IS_NONE.getErrorId();
        }
    }

    @Implementation
    protected int userStop() {
        if (channel != null) {
            channel.close();
            channel = null;
        }
        return 0;
    }

    @Implementation
    protected int devLogin(String deviceId, String productKey) {
        ControlLineChannel current = channel;
        if (current == null || !current.isOpen()) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.getErrorId();
        }
        current.sendAfterCall(ControlLineChannel.line("device_login_req", "devId", deviceId, "uplusId", productKey));
        logins.put(deviceId, productKey);
        return 0;
    }

    @Implementation
    protected int devLogout(String deviceId) {
        int ret = send(ControlLineChannel.line("device_logout_req", "devId", deviceId));
        if (ret == 0) {
            logins.remove(deviceId);
        }
        return ret;
    }

    @Implementation
    protected int devControl(String reqJson) {
        return send(reqJson);
    }

    private int send(String line) {
        ControlLineChannel current = channel;
        return current != null && current.send(line) ? 0 : ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.getErrorId();
    }
}
