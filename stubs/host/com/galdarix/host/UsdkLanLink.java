// Host stand-in helper: the UDP link of the native-layer shadows (search, config, BLE user) to UsdkLanStandIn.
package com.galdarix.host;

import android.util.Base64;

import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.service.BaseNative;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * What the native layer does with the Java side: sends a JSON message to the LAN stand-in
 * (host.usdk_lan) and hands every datagram that comes back to BaseNative.callback as Base64
 * (no wrap), the framing the Java side expects; a device_update_notify's devId is entered in
 * DeviceInfoManager first, as the native layer does.
 */
final class UsdkLanLink {

    private final DatagramSocket socket;

    UsdkLanLink(final BaseNative nativeObject) {
        try {
            socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        byte[] msg = new byte[p.getLength()];
                        System.arraycopy(p.getData(), 0, msg, 0, msg.length);
                        enterFoundDevice(new String(msg, "UTF-8"));
                        nativeObject.callback(Base64.encodeToString(msg, Base64.NO_WRAP));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "usdk-native-link");
        t.setDaemon(true);
        t.start();
    }

    /** Like the native layer, a device announced on the LAN is entered in DeviceInfoManager first. */
    private static void enterFoundDevice(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("device_update_notify")) {
                DeviceInfoManager.getInstance().addDeviceId(root.getJSONObject("device_update_notify").optString("devId"));
            }
        } catch (JSONException ignored) {
        }
    }

    /** 0 when sent; -1 when no LAN stand-in is set or the message is no JSON. */
    int send(String json) {
        String lan = System.getProperty("host.usdk_lan");
        if (lan == null) {
            return -1;
        }
        try {
            new JSONObject(json);
            byte[] data = json.getBytes("UTF-8");
            int colon = lan.lastIndexOf(':');
            socket.send(new DatagramPacket(data, data.length,
                    new InetSocketAddress(lan.substring(0, colon), Integer.parseInt(lan.substring(colon + 1)))));
            return 0;
        } catch (IOException | JSONException | RuntimeException e) {
            return -1;
        }
    }

    int send(String root, JSONObject body) {
        try {
            return send(new JSONObject().put(root, body).toString());
        } catch (JSONException e) {
            return -1;
        }
    }
}
