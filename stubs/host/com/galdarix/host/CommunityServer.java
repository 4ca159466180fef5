package com.galdarix.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the community gateway and business server (HttpConstant HTTPSURI, ANZHUSERVER,
 * ANZHULONGCONNECTION: 203.0.113.15:18888), HTTP on 127.0.0.1. It keeps what it is sent (every
 * call in {@link #received}, data in {@link #tables}, issued app tokens) and answers from it, in
 * the server's frame {"retCode":"00000","retInfo":..,"data":..} or an error retCode.
 * Paths are the full paths under the real bases ({@link #GATEWAY}, {@link #BUSINESS},
 * {@link #DEPOT}); the other community stand-ins add the endpoints their jobs reach with {@link #on}.
 * Served here: GATEWAY + "app/token.json" (token for the configured app key and secret),
 * BUSINESS + "location/getCommunityListByAreaCode.json", BUSINESS + "secomapp/getServiceStatusForApp.json";
 * the Weex pages' calls in {@link WeexPages}.
 */
public class CommunityServer {

    public static final String SUCCESS = "00000";
    public static final String GATEWAY = "/gateway/api/";
    public static final String BUSINESS = GATEWAY + "community/IntelligentCommunity-v1/api/";
    public static final String DEPOT = GATEWAY + "depot/";

    /**
     * Answers one call: the members of a success frame besides retCode and retInfo (usually
     * {@link #data}), or throws {@link Refused}.
     */
    public interface Endpoint {
        JsonObject answer(Call call) throws Refused;
    }

    /** The frame member "data". */
    public static JsonObject data(JsonElement data) {
        JsonObject members = new JsonObject();
        members.add("data", data);
        return members;
    }

    /** An error answer: its retCode and retInfo. */
    public static class Refused extends Exception {
        public final String retCode;

        public Refused(String retCode, String retInfo) {
            super(retInfo);
            this.retCode = retCode;
        }
    }

    /** An answer outside the frame, as an OAuth server gives it: this HTTP status and JSON body. */
    public static class Plain extends Refused {
        public final int status;
        public final JsonElement body;

        public Plain(int status, JsonElement body) {
            super(String.valueOf(status), "");
            this.status = status;
            this.body = body;
        }
    }

    /** An answer of plain bytes (a file), HTTP 200. */
    public static class Raw extends Refused {
        public final byte[] bytes;

        public Raw(byte[] bytes) {
            super("200", "");
            this.bytes = bytes;
        }
    }

    /** One request as received: path, query, form or JSON body, headers. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Call(String method, String path, String query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.body = body;
            parseForm(query, params);
            if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
        }

        /** The body as a JSON object (empty if it is none). */
        public JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A parameter from the query, the form or the JSON body; null if absent. */
        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final List<Call> received = new CopyOnWriteArrayList<Call>();
    /** Data the server keeps, by table name; endpoints read and write it. */
    public final Map<String, JsonArray> tables = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final String appKey;
    private final String appSecret;
    private HttpServer server;

    public CommunityServer(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        on(GATEWAY + "app/token.json", new Endpoint() {
            @Override
            public JsonObject answer(Call call) throws Refused {
                if (appKey == null || !appKey.equals(call.param("app_key"))
                        || !appSecret.equals(call.param("app_secret"))) {
                    throw new Refused("10001", "invalid app_key or app_secret");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                return data(data);
            }
        });
        // the communities kept in table "communities" (objects with community_id, community_name,
        // community_type, areaCode) whose areaCode is the body's
        on(BUSINESS + "location/getCommunityListByAreaCode.json", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement c : table("communities")) {
                if (c.getAsJsonObject().get("areaCode").getAsString().equals(call.param("areaCode"))) {
                    found.add(c);
                }
            }
            return data(found);
        });
        // the status kept in table "secomServices" (objects with roomId, userId, status) of the room and user
        on(BUSINESS + "secomapp/getServiceStatusForApp.json", call -> {
            for (JsonElement e : table("secomServices")) {
                JsonObject service = e.getAsJsonObject();
                if (service.get("roomId").getAsString().equals(call.param("roomId"))
                        && service.get("userId").getAsString().equals(call.param("userId"))) {
                    JsonObject members = new JsonObject();
                    members.add("status", service.get("status"));
                    return members;
                }
            }
            throw new Refused("20001", "no security service for this room");
        });
        // Weex pages' modules and pickers
        WeexPages.install(this);
        // home tab: tiles, badge, ads, group buying, butler, cars, doors, public cameras
        CommunityHome.install(this);
        // community choice and house binding
        CommunityHouses.install(this);
        // update check, profile, feedback, family, app visits
        CommunityMine.install(this);
        // property services: service orders, suggestion and praise, repairs, visitor invitations
        PropertyServices.install(this);
        // the private security service (secomapp/*)
        SecomServices.install(this);
        // messages, fee notices and payments (Alipay, KJT cashier), payment records
        CommunityMessages.install(this);
        // IM token, friends, groups and members
        CommunityIm.install(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Whether this server issued the token. */
    public boolean issued(String token) {
        return tokens.contains(token);
    }

    /** A table the server keeps, created empty on first use. */
    public JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    /** Starts on a free 127.0.0.1 port; returns "http://127.0.0.1:PORT". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return base();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey(), h.getValue().get(0));
        }
        received.add(call);
        Endpoint endpoint = endpoints.get(call.path);
        int status = 200;
        JsonObject frame = new JsonObject();
        JsonElement answer = frame;
        if (endpoint == null) {
            status = 404;
            frame.addProperty("retCode", "404");
            frame.addProperty("retInfo", "no such path: " + call.path);
        } else {
            try {
                JsonObject members;
                try {
                    members = endpoint.answer(call);
                } catch (Raw raw) {
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, raw.bytes.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(raw.bytes);
                    }
                    return;
                }
                frame.addProperty("retCode", SUCCESS);
                frame.addProperty("retInfo", "success");
                for (Map.Entry<String, JsonElement> m : members.entrySet()) {
                    frame.add(m.getKey(), m.getValue());
                }
            } catch (Plain p) {
                status = p.status;
                answer = p.body;
            } catch (Refused r) {
                frame.addProperty("retCode", r.retCode);
                frame.addProperty("retInfo", r.getMessage());
            }
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
