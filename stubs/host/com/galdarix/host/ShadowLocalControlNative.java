package com.galdarix.host;

import com.galdarix.uhome.control.local.service.LocalControlNative;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shadow of the LAN control JNI class LocalControlNative (part of the device stand-in, in place
 * of the native library): devLogin opens a link to the appliance at the ip and port that search
 * reported (the 5th and 6th arguments) and logs in as module "local"; devControl passes the request
 * JSON to the appliance of its devId; answers and pushes come back through BaseNative.callback.
 */
@Implements(LocalControlNative.class)
public class ShadowLocalControlNative {

    @RealObject
    private LocalControlNative realObject;

    private final Map<String, UsdkNativeLink> links = new ConcurrentHashMap<>();

    @Implementation
    protected int localCreate(long uid, Object abss) {
        return 0;
    }

    @Implementation
    protected void localDelete() {
        for (UsdkNativeLink link : links.values()) {
            link.close();
        }
        links.clear();
    }

    @Implementation
    protected int devLogin(String deviceId, String devGuid, String accessID, String appID, String appKey,
                           int devWifiProtocol, int sleepType, String deviceType, String epoll, int securityVer) {
        try {
            UsdkNativeLink old = links.remove(deviceId);
            if (old != null) {
                old.close();
            }
            UsdkNativeLink link = new UsdkNativeLink(appKey, devWifiProtocol, realObject);
            links.put(deviceId, link);
            link.send(new JSONObject().put("dev_login_req",
                    new JSONObject().put("devId", deviceId).put("module", "local")).toString());
            return 0;
        } catch (IOException | JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int devLogout(String deviceId, String devGuid, String accessID) {
        UsdkNativeLink link = links.remove(deviceId);
        if (link != null) {
            link.close();
        }
        return 0;
    }

    @Implementation
    protected int devControl(String data) {
        try {
            JSONObject msg = new JSONObject(data);
            UsdkNativeLink link = links.get(msg.getJSONObject(msg.keys().next()).optString("devId"));
            if (link == null) {
                return -1;
            }
            link.send(data);
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }
}
