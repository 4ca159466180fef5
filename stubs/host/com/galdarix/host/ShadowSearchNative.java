// Host stand-in: a Robolectric shadow of the native LAN search (SearchNative).
package com.galdarix.host;

import com.galdarix.uhome.search.service.SearchNative;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native LAN search: searchStart sends search_req to UsdkLanStandIn, whose
 * device_update_notify answers come back through BaseNative.callback; like the native layer, it
 * first enters each found device in DeviceInfoManager. smlkOpenAck/CloseAck open and close the
 * SmartLink ack channel.
 */
@Implements(value = SearchNative.class, isInAndroidSdk = false)
public class ShadowSearchNative {

    @RealObject
    private SearchNative realObject;

    private UsdkLanLink link;

    private synchronized UsdkLanLink link() {
        if (link == null) {
            link = new UsdkLanLink(realObject);
        }
        return link;
    }

    @Implementation
    protected int searchStart(int flag) {
        UsdkLanStandIn lan = UsdkLanStandIn.running();
        if (lan != null) {
            synchronized (lan.devices) {
                for (JSONObject device : lan.devices) {
                    DeviceInfoManager.getInstance().addDeviceId(device.optString("devId"));
                }
            }
        }
        try {
            return link().send("search_req", new JSONObject().put("flag", flag));
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int searchStop(int flag) {
        return 0;
    }

    @Implementation
    protected int searchNetworkChange(String json) {
        return 0;
    }

    @Implementation
    protected int smlkOpenAck() {
        return 0;
    }

    @Implementation
    protected int smlkCloseAck() {
        return 0;
    }
}
