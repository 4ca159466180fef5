// Host stand-in: a Robolectric shadow of the native BLE user layer (BleUserNative).
package com.galdarix.host;

import com.galdarix.uhome.ble.user.service.BleUserNative;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native BLE Wi-Fi configuration: startConfig sends ble_config_req to the
 * unconfigured device of UsdkLanStandIn, whose ble_config_process_notify and ble_config_resp come
 * back through BaseNative.callback. The BLE radio side is not simulated here.
 */
@Implements(value = BleUserNative.class, isInAndroidSdk = false)
public class ShadowBleUserNative {

    @RealObject
    private BleUserNative realObject;

    private UsdkLanLink link;

    private synchronized UsdkLanLink link() {
        if (link == null) {
            link = new UsdkLanLink(realObject);
        }
        return link;
    }

    @Implementation
    protected int init() {
        return 0;
    }

    @Implementation
    protected int startConfig(int sn, String bleDevId, String ssid, String bssid, String password,
                              String token, String traceId) {
        try {
            return link().send("ble_config_req", new JSONObject().put("sn", sn).put("bleDevId", bleDevId)
                    .put("ssid", ssid).put("bssid", bssid).put("password", password).put("token", token)
                    .put("traceId", traceId));
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int startSearch() {
        return 0;
    }

    @Implementation
    protected int stopSearch() {
        return 0;
    }

    @Implementation
    protected int stopAllConfig() {
        return 0;
    }
}
