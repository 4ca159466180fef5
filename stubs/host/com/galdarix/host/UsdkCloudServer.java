package com.galdarix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP hosts that the device SDK reaches through account.uAccount: UWS
 * (DeviceBinder, setting host.uws) and the OpenAPI device list (uSDKDeviceManager.getAuthDeviceList,
 * setting host.usdk_openapi). HTTP on 127.0.0.1, JSON answers {"retCode":"00000", ...}:
 * /uds/v1/protected/bindDevice and /uds/v1/protected/{deviceId}/unbindDevice bind the appliance to
 * the account of the request's accessToken, or unbind it, answer success and have the gateway push
 * device_bind_notify / device_unbind_notify (unless pushes are turned off);
 * /openapi/v2/device/queryList lists the appliances of that token's account with their typeId and
 * softwareType.
 */
public final class UsdkCloudServer {

    private final HttpServer server;
    private final UsdkGateway gateway;
    /** Each account's appliances, by its access token. */
    private final Map<String, List<UsdkAppliance>> devices = Collections.synchronizedMap(new HashMap<String, List<UsdkAppliance>>());
    /** Each request: "METHOD path accessToken body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean pushBinds = true;

    public UsdkCloudServer(UsdkGateway gateway) throws IOException {
        this.gateway = gateway;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    /** http://127.0.0.1:port, the value for host.uws and host.usdk_openapi. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An appliance already bound to the account of this token. */
    public void addDevice(String token, UsdkAppliance appliance) {
        synchronized (devices) {
            if (!devices.containsKey(token)) {
                devices.put(token, new ArrayList<UsdkAppliance>());
            }
            devices.get(token).add(appliance);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        requests.add(exchange.getRequestMethod() + " " + path + " " + token + " " + body);
        JSONObject reply = new JSONObject().put("retCode", "00000").put("retInfo", "success");
        if (path.endsWith("/uds/v1/protected/bindDevice")) {
            JSONObject req = new JSONObject(body);
            UsdkAppliance a = UsdkAppliance.find(req.optString("deviceId"));
            if (a != null) {
                addDevice(token, a);
            }
            if (pushBinds && gateway != null) {
                gateway.pushBind(req.optString("deviceId"), a == null ? "" : a.uplusId, token);
            }
        } else if (path.endsWith("/unbindDevice")) {
            String[] parts = path.split("/");
            synchronized (devices) {
                if (devices.containsKey(token)) {
                    devices.get(token).remove(UsdkAppliance.find(parts[parts.length - 2]));
                }
            }
            if (pushBinds && gateway != null) {
                gateway.pushUnbind(parts[parts.length - 2], token);
            }
        } else if (path.endsWith("/device/queryList")) {
            JSONArray list = new JSONArray();
            synchronized (devices) {
                List<UsdkAppliance> own = devices.containsKey(token) ? devices.get(token) : new ArrayList<UsdkAppliance>();
                for (UsdkAppliance a : own) {
                    JSONArray moduleInfos = new JSONArray().put(new JSONObject().put("key", "softwareType")
                            .put("value", a.attributes.containsKey("softwareType") ? a.attributes.get("softwareType") : ""));
                    list.put(new JSONObject().put("id", a.devId)
                            .put("typeInfo", new JSONObject().put("typeId", a.uplusId))
                            .put("deviceModules", new JSONArray().put(new JSONObject().put("moduleInfos", moduleInfos))));
                }
            }
            reply.put("devices", list);
        } else {
            reply.put("retCode", "E0404").put("retInfo", "unknown path " + path);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop(0);
    }
}
