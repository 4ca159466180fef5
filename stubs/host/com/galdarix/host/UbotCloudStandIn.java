package com.galdarix.host;

import com.dormelin.host.ShadowCameraPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.FunSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ubot cloud OpenAPI (https://cloud.example in ubot OpenApiManager; setting
 * host.ubot_cloud). HTTP on 127.0.0.1. Keeps devices per accessToken and serves
 * GET /uds/v1/protected/deviceinfos, POST /uds/v1/protected/bindDevice {"deviceId","name","data"} (20001 when bound already),
 * POST /uds/v1/protected/{id}/unbindDevice and
 * PUT /uds/v1/protected/{id}/aliasName {"aliasName"}. Each request must carry appId and appKey and a
 * sign = hex SHA-256 of URL path + body without whitespace + appId + appKey + timestamp; a bad sign
 * answers retCode "10001", an unknown token "30001".
 */
public final class UbotCloudStandIn {
    /** The PPS camera's type (the cameras of ShadowCameraPlayer). */
    private static final String PPS_CAMERA = "201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340";
    /** The XiongMai camera's type (the LAN cameras of the FunSDK stand-in). */
    private static final String XIONGMAI_CAMERA = "201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540";
    private final HttpServer server;
    private final String appId;
    private final String appKey;
    private final Map<String, Map<String, JsonObject>> devicesByToken = new LinkedHashMap<>();
    /** "METHOD path" of every request received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public UbotCloudStandIn(String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uds/v1/protected/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addDevice(String token, String id, String name, String typeId) {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", id);
        device.addProperty("deviceName", name);
        device.addProperty("online", true);
        // the app reads a device's type as wifiType (Device.getWifiType)
        device.addProperty("wifiType", typeId);
        JsonObject typeInfo = new JsonObject();
        typeInfo.addProperty("typeId", typeId);
        device.add("typeInfo", typeInfo);
        devicesByToken.computeIfAbsent(token, k -> new LinkedHashMap<>()).put(id, device);
    }

    /** The type of the configured device with this id (its appliance stand-in, a PPS or a XiongMai camera); null when no device has it. */
    private static String typeOf(String id) {
        UsdkAppliance appliance = UsdkAppliance.find(id);
        if (appliance != null) {
            return appliance.uplusId;
        }
        if (FunSDK.findLan(id) != null) {
            return XIONGMAI_CAMERA;
        }
        return ShadowCameraPlayer.cameras.containsKey(id) ? PPS_CAMERA : null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody()).trim();
        received.add(ex.getRequestMethod() + " " + path);
        JsonObject reply = new JsonObject();
        String h = ex.getRequestHeaders().getFirst("timestamp");
        String sign = sha256(path + body.replaceAll("[ \\t\\r\\n]", "") + appId + appKey + h);
        Map<String, JsonObject> devices = devicesByToken.get(ex.getRequestHeaders().getFirst("accessToken"));
        if (!appId.equals(ex.getRequestHeaders().getFirst("appId"))
                || !sign.equals(ex.getRequestHeaders().getFirst("sign"))) {
            reply.addProperty("retCode", "10001");
            reply.addProperty("retInfo", "sign error");
        } else if (devices == null) {
            reply.addProperty("retCode", "30001");
            reply.addProperty("retInfo", "invalid accessToken");
        } else {
            String rest = path.substring("/uds/v1/protected/".length());
            String[] parts = rest.split("/");
            if (rest.equals("deviceinfos") && ex.getRequestMethod().equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject d : devices.values()) {
                    list.add(d);
                }
                reply.add("deviceinfos", list);
            } else if (rest.equals("bindDevice") && ex.getRequestMethod().equals("POST")
                    && typeOf(new JsonParser().parse(body).getAsJsonObject().get("deviceId").getAsString()) == null) {
                reply.addProperty("retCode", "20002");
                reply.addProperty("retInfo", "设备没有通过检查");
            } else if (rest.equals("bindDevice") && ex.getRequestMethod().equals("POST")
                    && !devices.containsKey(new JsonParser().parse(body).getAsJsonObject().get("deviceId").getAsString())) {
                JsonObject req = new JsonParser().parse(body).getAsJsonObject();
                String id = req.get("deviceId").getAsString();
                addDevice(ex.getRequestHeaders().getFirst("accessToken"), id, req.get("name").getAsString(), typeOf(id));
            } else if (parts.length == 2 && devices.containsKey(parts[0]) && parts[1].equals("unbindDevice")
                    && ex.getRequestMethod().equals("POST")) {
                devices.remove(parts[0]);
            } else if (parts.length == 2 && devices.containsKey(parts[0]) && parts[1].equals("aliasName")
                    && ex.getRequestMethod().equals("PUT")) {
                String alias = new JsonParser().parse(body).getAsJsonObject().get("aliasName").getAsString();
                devices.get(parts[0]).addProperty("deviceName", alias);
            } else {
                reply.addProperty("retCode", "20001");
                reply.addProperty("retInfo", "no such device or call");
            }
            if (!reply.has("retCode")) {
                reply.addProperty("retCode", "00000");
                reply.addProperty("retInfo", "success");
            }
        }
        byte[] out = reply.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
