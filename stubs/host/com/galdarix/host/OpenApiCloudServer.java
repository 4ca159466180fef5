package com.galdarix.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UpCloud OpenAPI cloud that com.galdarix.uhome.upcloud.api.openapi.OpenApiManager
 * calls (cloud-service.example:6503/openapi/v2, :7340/serviceAgent, :6080/pms and the DEVELOP host
 * 203.0.113.10). One HTTP server on 127.0.0.1; start() points the setting host.openapi at it.
 * It checks appId/appKey (manifest meta-data), the sequenceId format, the sign of the signed
 * /user and /device calls and the accessToken of the calls that need a login; it keeps users,
 * access tokens, bound devices, user profiles and IFTTT scenes in memory and answers
 * {"retCode":"00000","retInfo":...} with the fields of each *BeanResp, or an error retCode.
 * Every request is recorded in {@link #requests}.
 */
public final class OpenApiCloudServer {

    public static final String APP_ID = "APP_ID_PLACEHOLDER";
    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";

    /** One received request. Header names are kept case-insensitive. */
    public static final class Request {
        public String method, path, query, body;
        public final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }

    public final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, JsonArray> devices = new ConcurrentHashMap<String, JsonArray>();
    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<String, JsonObject>();
    private final Map<String, JsonObject> recipes = new ConcurrentHashMap<String, JsonObject>();
    private final AtomicInteger counter = new AtomicInteger();
    private final Gson gson = new Gson();
    private HttpServer server;

    public static OpenApiCloudServer start() throws Exception {
        OpenApiCloudServer cloud = new OpenApiCloudServer();
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        cloud.server.createContext("/", cloud::handle);
        cloud.server.start();
        System.setProperty("host.openapi", "http://127.0.0.1:" + cloud.server.getAddress().getPort());
        return cloud;
    }

    public void stop() {
        server.stop(0);
    }

    /** The user-centre token that /user/token exchanged for this access token, or null. */
    public String exchangedToken(String accessToken) {
        String openId = tokens.get(accessToken);
        return openId != null && openId.startsWith("T-") ? openId.substring(2) : null;
    }

    /** The last request whose path ends with the given suffix, or null. */
    public Request last(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathSuffix)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) {
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.query = ex.getRequestURI().getRawQuery();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey(), h.getValue().get(0));
            }
            r.body = read(ex.getRequestBody());
            requests.add(r);
            JsonObject reply = answer(r);
            String token = reply.has("accessToken") ? reply.get("accessToken").getAsString() : null;
            if (token != null) {
                ex.getResponseHeaders().add("accessToken", token);
            }
            byte[] out = gson.toJson(reply).getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Request r) throws Exception {
        String p = r.path.replaceFirst("^/(openapi/v2|serviceAgent|pms)", "");
        if (!APP_ID.equals(r.headers.get("appId")) || !APP_KEY.equals(r.headers.get("appKey"))) {
            return result("22001", "appId or appKey invalid");
        }
        String seq = r.headers.get("sequenceId");
        if (seq == null || !seq.matches("\\d{20}")) {
            return result("22002", "sequenceId invalid");
        }
        String ts = r.headers.get("timestamp");
        boolean json = String.valueOf(r.headers.get("Content-Type")).contains("json") || p.equals("/user/token");
        if ((p.startsWith("/user/") || p.startsWith("/device/")) && json) {
            String body = r.body.trim().replaceAll("\\s", "");
            String expected = p.equals("/user/token")
                    ? digest("MD5", body.replaceAll("=", "") + APP_ID + APP_KEY + ts)
                    : digest("SHA-256", body + APP_ID + APP_KEY + ts);
            if (!expected.equals(r.headers.get("sign"))) {
                return result("22003", "sign invalid");
            }
        }
        JsonObject in = r.body.startsWith("{") ? new JsonParser().parse(r.body).getAsJsonObject() : new JsonObject();
        if (p.equals("/user/register")) {
            String loginId = str(in, "loginId");
            if (passwords.putIfAbsent(loginId, str(in, "password")) != null) {
                return result("22102", "user exists");
            }
            return ok();
        }
        if (p.equals("/user/login") || p.equals("/rest/security/userlogin")) {
            String loginId = str(in, "loginId");
            if (loginId == null || !str(in, "password").equals(passwords.get(loginId))) {
                return result("22101", "wrong login id or password");
            }
            return issue("U-" + loginId);
        }
        if (p.equals("/user/token")) {
            String key = ts == null ? "" : ts;
            byte[] k = MessageDigest.getInstance("SHA-256").digest((APP_KEY + key).getBytes("UTF-8"));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k, 0, 16));
            String token = new String(c.doFinal(Base64.getDecoder().decode(str(in, "sdTokenSign"))), "UTF-8");
            return issue("T-" + token);
        }
        if (p.equals("/user/activate")) {
            JsonObject o = ok();
            o.addProperty("transactionId", "TX-" + counter.incrementAndGet());
            return o;
        }
        String openId = tokens.get(String.valueOf(r.headers.get("accessToken")));
        if (openId == null) {
            return result("22004", "accessToken invalid");
        }
        if (p.equals("/user/logout") || p.equals("/rest/security/userlogout")) {
            tokens.remove(r.headers.get("accessToken"));
            return ok();
        }
        if (p.equals("/device/bind")) {
            JsonArray list = devices.computeIfAbsent(openId, x -> new JsonArray());
            list.addAll(in.getAsJsonArray("devices"));
            return ok();
        }
        if (p.equals("/device/queryList")) {
            JsonObject o = ok();
            o.add("devices", devices.getOrDefault(openId, new JsonArray()));
            return o;
        }
        if (p.matches("/rest/users/[^/]+/profile") && r.method.equals("PUT")) {
            profiles.put(p.split("/")[3], in.getAsJsonObject("userProfile"));
            return ok();
        }
        if (p.matches("/rest/users/[^/]+") && r.method.equals("GET")) {
            JsonObject user = new JsonObject();
            user.add("userProfile", profiles.get(p.split("/")[3]));
            JsonObject o = ok();
            o.add("user", user);
            return o;
        }
        if (p.equals("/rest/ifttt/recipe") && r.method.equals("POST")) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("id", str(in, "id"));
            JsonObject userRecipe = new JsonObject();
            userRecipe.addProperty("userId", str(in, "userId"));
            userRecipe.addProperty("active", false);
            userRecipe.add("recipe", recipe);
            recipes.put(str(in, "userId") + "/" + str(in, "id"), userRecipe);
            return ok();
        }
        if (p.equals("/rest/ifttt/myList")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : recipes.entrySet()) {
                if (e.getKey().startsWith(str(in, "userId") + "/")) {
                    list.add(e.getValue());
                }
            }
            JsonObject o = ok();
            o.add("userRecipes", list);
            return o;
        }
        return ok();
    }

    private JsonObject issue(String openId) {
        String token = "AT-" + counter.incrementAndGet();
        tokens.put(token, openId);
        JsonObject o = ok();
        o.addProperty("openId", openId);
        o.addProperty("userId", openId);
        o.addProperty("accessToken", token);
        return o;
    }

    private static JsonObject ok() {
        return result("00000", "成功");
    }

    private static JsonObject result(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retInfo", info);
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static String digest(String algorithm, String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
