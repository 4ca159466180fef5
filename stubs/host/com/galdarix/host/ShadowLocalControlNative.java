// Host stand-in (device stand-in): Robolectric shadow of LocalControlNative, the LAN control native library.
package com.galdarix.host;

import com.galdarix.uhome.control.local.service.LocalControlNative;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The LAN side of the missing native control library, registered in robolectric.properties
 * (shadows=). devLogin opens a ControlLineChannel to the appliance at the ip and port that search
 * reported (LocalControlManager.login puts them in the 5th and 6th argument) and sends
 * {"device_login_req":{devId, wifiMac, uplusId, protocolType, token, securityVer}}; devControl
 * sends the request JSON to the appliance of its devId (or, for a request that carries
 * ip4hostaddress and port, such as device_bind_info_req, to that address); devLogout sends device_logout_req and
 * closes. Everything the appliance sends back reaches LocalControlNative.callback, notifies with
 * module "local". A BLE-module login (LocalControlService: no ip, DEV_PROT_BT_EPP) stands for the
 * radio link: it goes to the UsdkAppliance of that devId, and its notifies carry module "ble".
 */
@Implements(value = LocalControlNative.class, isInAndroidSdk = false)
public class ShadowLocalControlNative {

    /** Open LAN channels by devId, for all LocalControlNative objects of the process. */
    static final Map<String, ControlLineChannel> CHANNELS = new ConcurrentHashMap<>();

    @RealObject
    private LocalControlNative real;

    @Implementation
    protected int localCreate(long uid, Object abss) {
        return 0;
    }

    @Implementation
    protected void localDelete() {
        for (ControlLineChannel channel : CHANNELS.values()) {
            channel.close();
        }
        CHANNELS.clear();
    }

    @Implementation
    protected void remoteUpdateUser(long uid, String uat) {
    }

    @Implementation
    protected int devLogin(String deviceId, String wifiMac, String bleDevId, String uplusId, String ip, int port,
                           int sharedPort, String protocolType, String token, int securityVer) {
        ControlLineChannel old = CHANNELS.remove(deviceId);
        if (old != null) {
            old.close();
        }
        String host = ip;
        int hostPort = port;
        String module = "local";
        UsdkAppliance appliance = UsdkAppliance.find(deviceId);
        if ((host == null || host.isEmpty()) && appliance != null) {
            // A BLE-module login (no address): the radio link goes to the appliance stand-in.
            host = "127.0.0.1";
            hostPort = appliance.getPort();
            module = "ble";
        }
        try {
            ControlLineChannel channel = new ControlLineChannel(host, hostPort, real, module, null, null);
            CHANNELS.put(deviceId, channel);
            channel.sendAfterCall(ControlLineChannel.line("device_login_req", "devId", deviceId, "wifiMac", wifiMac,
                    "uplusId", uplusId, "protocolType", protocolType, "token", token, "securityVer", securityVer));
            return 0;
        } catch (Exception e) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.getErrorId();
        }
    }

    @Implementation
    protected int devLogout(String deviceId, String wifiMac, String bleDevId) {
        ControlLineChannel channel = CHANNELS.remove(deviceId);
        if (channel != null) {
            channel.send(ControlLineChannel.line("device_logout_req", "devId", deviceId));
            channel.close();
        }
        return 0;
    }

    @Implementation
    protected int devControl(String data) {
        String devId = ControlLineChannel.devIdOf(data);
        ControlLineChannel channel = devId == null ? null : CHANNELS.get(devId);
        if (channel == null) {
            channel = addressed(data);
        }
        if (channel == null || !channel.send(data)) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.getErrorId();
        }
        return 0;
    }

    /**
     * A request that carries the device's address (the bind-info query, sent without a login)
     * opens its own link to that address.
     */
    private ControlLineChannel addressed(String data) {
        try {
            JSONObject root = new JSONObject(data);
            JSONObject body = root.getJSONObject(root.keys().next());
            String ip = body.optString("ip4hostaddress", "");
            if (ip.isEmpty() || body.optInt("port") <= 0) {
                return null;
            }
            return new ControlLineChannel(ip, body.optInt("port"), real, "local", null, null);
        } catch (Exception e) {
            return null;
        }
    }
}
