package com.galdarix.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Wi-Fi appliance of the device SDK (part of the device stand-in, with UsdkGateway
 * and the shadows of the control JNI classes, whose ControlLineChannel adds the module to each
 * notify). A loopback server on 127.0.0.1 (free port) speaking newline-delimited JSON in the
 * shapes the native layer passes: {"device_login_req":{devId,..}} gets
 * {"device_state_notify":{devId, state:"STATUS_READY", errNo:0}} and all attributes;
 * {"device_attr_read_req"|"device_attr_write_req"|"device_oper_req":{..., sn}} get
 * {"<x>_resp":{..., sn, errNo:0}}; device_bind_info_req gets its bind info {devId, token}, the
 * getResInfo operation the address of its resource channel (this same port); a changed attribute or a new alarm is pushed as
 * device_attr_notify / device_alarm_notify to every logged-in link.
 */
public final class UsdkAppliance implements Closeable {

    private static final Map<String, UsdkAppliance> APPLIANCES = new ConcurrentHashMap<>();

    public final String devId;
    public final String uplusId;
    /** Attributes in insertion order, as the appliance holds them. */
    public final Map<String, String> attributes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Every request received, as JSON text (login, read, write, operation, credentials). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Wi-Fi credentials received by SmartLink, soft-AP or no-password config: {ssid, password}. */
    public final List<JSONObject> credentials = Collections.synchronizedList(new ArrayList<JSONObject>());

    /** What the appliance does beyond storing a written attribute (set by a device's own stand-in). */
    public volatile WriteListener onWrite;

    public interface WriteListener {
        void written(String name, String value);
    }

    private final ServerSocket server;
    private final List<PrintWriter> links = new CopyOnWriteArrayList<>();

    public UsdkAppliance(String devId, String uplusId) throws IOException {
        this.devId = devId;
        this.uplusId = uplusId;
        this.server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        APPLIANCES.put(devId, this);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "appliance-" + devId);
        t.setDaemon(true);
        t.start();
    }

    public static UsdkAppliance find(String devId) {
        return devId == null ? null : APPLIANCES.get(devId);
    }

    public static Iterable<UsdkAppliance> all() {
        return APPLIANCES.values();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The search notify that announces this appliance on the LAN. */
    public JSONObject discoveryNotify() {
        try {
            JSONObject body = new JSONObject().put("devId", devId).put("uplusId", uplusId)
                    .put("ip4hostAddress", "127.0.0.1").put("port", getPort()).put("protocol", "DEV_PROT_STD")
                    .put("module", "local").put("mac", "AA:BB:CC:00:00:01");
            return new JSONObject().put("device_update_notify", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The test changes an attribute on the appliance: it is pushed to every link. */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
        Map<String, String> one = new LinkedHashMap<>();
        one.put(name, value);
        pushAll("device_attr_notify", "attrs", one);
    }

    /** The appliance raises an alarm: pushed to every link. */
    public void raiseAlarm(String name, String value) {
        Map<String, String> one = new LinkedHashMap<>();
        one.put(name, value);
        pushAll("device_alarm_notify", "alarms", one);
    }

    /** Config credentials reach the appliance (from the config shadows). */
    public void receiveCredentials(String ssid, String password) {
        try {
            credentials.add(new JSONObject().put("ssid", ssid).put("password", password));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "appliance-link-" + devId);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        PrintWriter out = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = new PrintWriter(socket.getOutputStream(), true);
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
                handle(out, new JSONObject(line));
            }
        } catch (IOException | JSONException e) {
            // link closed
        } finally {
            if (out != null) {
                links.remove(out);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(PrintWriter out, JSONObject msg) throws JSONException {
        String root = msg.keys().next();
        JSONObject req = msg.getJSONObject(root);
        if ("device_login_req".equals(root)) {
            links.add(out);
            send(out, "device_state_notify", new JSONObject().put("devId", devId)
                    .put("state", "STATUS_READY").put("errNo", 0));
            synchronized (attributes) {
                send(out, "device_attr_notify", withPairs(new JSONObject().put("devId", devId), "attrs", attributes));
            }
            return;
        }
        if ("device_logout_req".equals(root)) {
            links.remove(out);
            return;
        }
        if (!root.endsWith("_req")) {
            return;
        }
        JSONObject resp = new JSONObject().put("sn", req.optInt("sn")).put("errNo", 0);
        Map<String, String> changed = new LinkedHashMap<>();
        if ("device_bind_info_req".equals(root)) {
            // the appliance's bind proof for the token it was given
            resp.put("info", new JSONObject().put("devId", devId).put("token", req.optString("token")).toString());
        } else if ("device_attr_read_req".equals(root)) {
            resp.put("value", attributes.containsKey(req.optString("name")) ? attributes.get(req.optString("name")) : "");
        } else if ("device_attr_write_req".equals(root)) {
            attributes.put(req.getString("name"), req.getString("value"));
            changed.put(req.getString("name"), req.getString("value"));
            if (onWrite != null) {
                onWrite.written(req.getString("name"), req.getString("value"));
            }
        } else if ("device_oper_req".equals(root) && "getResInfo".equals(req.optString("op"))) {
            // resources (big data) are served on this appliance's own port
            resp.put("addr", "127.0.0.1").put("port", getPort()).put("channelId", "res-" + devId).put("password", devId);
        } else if ("device_oper_req".equals(root)) {
            JSONArray args = req.optJSONArray("args");
            for (int i = 0; args != null && i < args.length(); i++) {
                JSONObject arg = args.getJSONObject(i);
                if (!arg.has("value")) {
                    continue; // a group slot sent without a value leaves that attribute as it is
                }
                attributes.put(arg.getString("name"), arg.getString("value"));
                changed.put(arg.getString("name"), arg.getString("value"));
            }
        }
        send(out, root.substring(0, root.length() - "_req".length()) + "_resp", resp);
        if (!changed.isEmpty()) {
            pushAll("device_attr_notify", "attrs", changed);
        }
    }

    private JSONObject withPairs(JSONObject body, String key, Map<String, String> pairs) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            array.put(new JSONObject().put("name", e.getKey()).put("value", e.getValue()));
        }
        return body.put(key, array);
    }

    private void pushAll(String root, String key, Map<String, String> pairs) {
        for (PrintWriter link : links) {
            try {
                send(link, root, withPairs(new JSONObject().put("devId", devId), key, pairs));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void send(PrintWriter out, String root, JSONObject body) throws JSONException {
        synchronized (out) {
            out.println(new JSONObject().put(root, body).toString());
        }
    }

    @Override
    public void close() throws IOException {
        APPLIANCES.remove(devId);
        server.close();
    }
}
