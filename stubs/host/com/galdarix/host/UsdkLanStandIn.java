// Host stand-in: the unconfigured and configured appliances as the device SDK's native layer meets them on the LAN.
package com.galdarix.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the appliances on the LAN and on their own soft-AP / BLE link, as the missing
 * native layer of SearchNative, ConfigNative and BleUserNative would reach them. A UDP server on
 * 127.0.0.1 (free port, published as system property host.usdk_lan = "127.0.0.1:port") taking one
 * JSON message per datagram and answering to the sender:
 * search_req -> one device_update_notify per announced device (announce() takes the notify, e.g.
 * UsdkAppliance.discoveryNotify()); smartconfig_req {ssid, password, devId, seed} ->
 * smartconfig_ack_notify {devId, seed, uplusId} of the unconfigured device, 500 ms later;
 * softap_get_config_info_req / softap_config_req / config_get_smartlink_errno_req /
 * nopassword_rx_ack_req / ble_config_req -> their _resp (ble_config_req first gets
 * ble_config_process_notify states 1001..1003, 200 ms apart); bind_info_req {token, bindKey} -> bind_info_resp.
 * Credentials received are kept in {@link #credentials}. After SmartLink, soft-AP and no-password
 * config, the UsdkAppliance of the unconfigured devId (if a test made one) comes onto the LAN.
 */
public final class UsdkLanStandIn {

    private static UsdkLanStandIn instance;

    /** The device that waits for configuration (soft-AP / SmartLink / BLE / no-password). */
    public volatile String unconfiguredDevId = "0007A8FFFF01";
    public volatile String unconfiguredUplusId = "111c120024000810040100418000614400000000000000000000000000000000";
    /** Networks the unconfigured device sees: ssid/power/encryptionType. */
    public final List<JSONObject> apList = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Every config request received, as JSON. */
    public final List<JSONObject> credentials = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Announced devices: their device_update_notify bodies. */
    public final List<JSONObject> devices = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final Set<SocketAddress> searchers = new CopyOnWriteArraySet<>();
    private final DatagramSocket socket;

    private UsdkLanStandIn() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "usdk-lan");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized UsdkLanStandIn start() throws IOException {
        if (instance == null) {
            instance = new UsdkLanStandIn();
        }
        System.setProperty("host.usdk_lan", "127.0.0.1:" + instance.socket.getLocalPort());
        return instance;
    }

    /** The running stand-in, or null. */
    public static synchronized UsdkLanStandIn running() {
        return instance;
    }

    /** A device that answers LAN search: the body of its device_update_notify (devId, ip4hostAddress, port, ...). */
    public void announce(JSONObject updateNotify) throws JSONException {
        devices.add(updateNotify.has("device_update_notify") ? updateNotify.getJSONObject("device_update_notify") : updateNotify);
    }

    /** A device that comes onto the LAN later: announced at once to every searcher. */
    public void comeOnline(JSONObject updateNotify) throws JSONException, IOException {
        announce(updateNotify);
        for (SocketAddress searcher : searchers) {
            send(searcher, "device_update_notify", devices.get(devices.size() - 1));
        }
    }

    public void reset() {
        devices.clear();
        credentials.clear();
        apList.clear();
    }

    private void serve() {
        byte[] buf = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                JSONObject msg = new JSONObject(new String(p.getData(), 0, p.getLength(), "UTF-8"));
                handle(msg, p.getSocketAddress());
            } catch (IOException | JSONException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void handle(JSONObject msg, SocketAddress from) throws JSONException, IOException {
        String root = msg.keys().next();
        JSONObject req = msg.getJSONObject(root);
        JSONObject resp = new JSONObject().put("sn", req.optInt("sn")).put("errNo", 0);
        switch (root) {
            case "search_req":
                searchers.add(from);
                synchronized (devices) {
                    for (JSONObject device : devices) {
                        send(from, "device_update_notify", device);
                    }
                }
                return;
            case "smartconfig_req":
                credentials.add(req);
                // the device hears the credentials and joins the router before it acks
                pause(500);
                send(from, "smartconfig_ack_notify", new JSONObject().put("devId", unconfiguredDevId)
                        .put("seed", req.optInt("seed")).put("uplusId", unconfiguredUplusId));
                joinLan(req, from);
                return;
            case "softap_get_config_info_req":
                resp.put("devId", unconfiguredDevId).put("uplusId", unconfiguredUplusId).put("ip", "192.168.1.1")
                        .put("mode", 2).put("eProtocolVer", "2.0").put("softapConfigMode", 1)
                        .put("apList", new JSONArray(new ArrayList<Object>(apList)));
                break;
            case "softap_config_req":
                credentials.add(req);
                joinLan(req, from);
                resp.put("softapConfigMode", 1);
                break;
            case "config_get_smartlink_errno_req":
                resp.put("smartlinkErrNo", credentials.isEmpty() ? -1 : 0);
                break;
            case "nopassword_rx_ack_req":
                credentials.add(req);
                joinLan(req, from);
                resp.put("scm", 1);
                break;
            case "ble_config_req":
                credentials.add(req);
                // the device takes its time for each step (joining the router, the cloud)
                for (int state = 1001; state <= 1003; state++) {
                    pause(200);
                    send(from, "ble_config_process_notify", new JSONObject().put("sn", req.optInt("sn"))
                            .put("state", state).put("error", 0));
                }
                pause(200);
                resp.put("error", 0).put("uplusId", unconfiguredUplusId);
                break;
            case "bind_info_req":
                resp.put("bindInfo", new JSONObject().put("devId", unconfiguredDevId).put("bindKey", req.optString("bindKey"))
                        .put("token", req.optString("token")).toString());
                break;
            default:
                resp.put("errNo", -1);
                break;
        }
        send(from, root.substring(0, root.length() - "_req".length()) + "_resp", resp);
    }

    /**
     * The configured device, when an UsdkAppliance stands for it, takes the credentials and comes
     * onto the LAN: it is announced to the searcher and answers later searches.
     */
    private void joinLan(JSONObject req, SocketAddress from) throws JSONException, IOException {
        UsdkAppliance appliance = UsdkAppliance.find(unconfiguredDevId);
        if (appliance == null) {
            return;
        }
        appliance.receiveCredentials(req.optString("ssid", null), req.optString("password", null));
        JSONObject notify = appliance.discoveryNotify().getJSONObject("device_update_notify");
        devices.add(notify);
        send(from, "device_update_notify", notify);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void send(SocketAddress to, String root, JSONObject body) throws JSONException, IOException {
        byte[] data = new JSONObject().put(root, body).toString().getBytes("UTF-8");
        socket.send(new DatagramPacket(data, data.length, to));
    }
}
