// Host stand-in: a Robolectric shadow of the native device configuration (ConfigNative).
package com.galdarix.host;

import com.galdarix.uhome.config.service.ConfigNative;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Stand-in for the native soft-AP, SmartLink, no-password and bind-info layer: the requests reach
 * the unconfigured device of UsdkLanStandIn over UsdkLanLink (sAConfig passes the request JSON as
 * is; startSmartConfig and startRxAck build smartconfig_req / nopassword_rx_ack_req), and its
 * replies come back through BaseNative.callback. getDeviceBindInfo asks bind_info_req and waits
 * for the reply (5 s).
 */
@Implements(value = ConfigNative.class, isInAndroidSdk = false)
public class ShadowConfigNative {

    /** The last localIp SmartLink was started with. */
    public static volatile String lastLocalIp;

    @RealObject
    private ConfigNative realObject;

    private UsdkLanLink link;

    private synchronized UsdkLanLink link() {
        if (link == null) {
            link = new UsdkLanLink(realObject);
        }
        return link;
    }

    @Implementation
    protected long sAInit() {
        return System.getProperty("host.usdk_lan") == null ? 0 : 1;
    }

    @Implementation
    protected int sAUninit(long handler) {
        return 0;
    }

    @Implementation
    protected int sAConfig(long handler, String json) {
        return handler == 0 ? -1 : link().send(json);
    }

    @Implementation
    protected int startSmartConfig(String ssid, String bssid, String password, String devId, String localIp,
                                   Object[] typeIds, int security, int seedId, int txtimeout) {
        lastLocalIp = localIp;
        try {
            return link().send("smartconfig_req", new JSONObject().put("ssid", ssid).put("bssid", bssid)
                    .put("password", password).put("devId", devId).put("localIp", localIp)
                    .put("typeIds", new JSONArray(Arrays.asList(typeIds))).put("security", security)
                    .put("seed", seedId).put("txTimeout", txtimeout));
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int stopSmartConfig() {
        return 0;
    }

    @Implementation
    protected int startRxAck(int sn, String devId, String typeId, int timeout) {
        try {
            return link().send("nopassword_rx_ack_req", new JSONObject().put("sn", sn).put("devId", devId)
                    .put("typeId", typeId).put("timeout", timeout));
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int stopRxAck() {
        return 0;
    }

    @Implementation
    protected String getDeviceBindInfo(String token, String bindKey) {
        String lan = System.getProperty("host.usdk_lan");
        if (lan == null) {
            return null;
        }
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket.setSoTimeout(5000);
            byte[] data = new JSONObject().put("bind_info_req", new JSONObject().put("token", token)
                    .put("bindKey", bindKey)).toString().getBytes("UTF-8");
            int colon = lan.lastIndexOf(':');
            socket.send(new DatagramPacket(data, data.length,
                    new InetSocketAddress(lan.substring(0, colon), Integer.parseInt(lan.substring(colon + 1)))));
            byte[] buf = new byte[8192];
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            socket.receive(p);
            return new JSONObject(new String(p.getData(), 0, p.getLength(), "UTF-8"))
                    .getJSONObject("bind_info_resp").optString("bindInfo", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
