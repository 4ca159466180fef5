package com.galdarix.host;

import com.galdarix.uhome.control.cloud.service.CloudControlNative;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;

/**
 * Shadow of the cloud JNI class CloudControlNative (part of the device stand-in, in place of the
 * native library): userCreate connects to the gateway at the domain and port given (UsdkGateway
 * in runs and tests), userStart asks it for the session, devLogin and devControl are relayed to
 * the appliance through it; whatever the gateway sends comes back through BaseNative.callback.
 */
@Implements(CloudControlNative.class)
public class ShadowCloudControlNative {

    @RealObject
    private CloudControlNative realObject;

    private UsdkNativeLink link;

    @Implementation
    protected int userCreate(long uid, String clientId, String account, String domain, int port) {
        try {
            userDelete();
            link = new UsdkNativeLink(domain, port, realObject);
            return send("user_login_req", new JSONObject().put("account", account).put("clientId", clientId));
        } catch (IOException | JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected void userDelete() {
        if (link != null) {
            link.close();
            link = null;
        }
    }

    @Implementation
    protected int userStart() {
        return send("user_start_req", new JSONObject());
    }

    @Implementation
    protected int userStop() {
        return send("user_stop_req", new JSONObject());
    }

    @Implementation
    protected int devLogin(String deviceId, String productKey) {
        try {
            return send("dev_login_req", new JSONObject().put("devId", deviceId));
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int devLogout(String deviceId) {
        return 0;
    }

    @Implementation
    protected int devControl(String reqJson) {
        if (link == null) {
            return -1;
        }
        link.send(reqJson);
        return 0;
    }

    private int send(String root, JSONObject body) {
        if (link == null) {
            return -1;
        }
        try {
            link.send(new JSONObject().put(root, body).toString());
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }
}
