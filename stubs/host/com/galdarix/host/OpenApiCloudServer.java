/*
 * Every exchange goes through handle, which records the request and has answer build a JSON reply.
 * The reply is always sent with status 200, and any accessToken in it is also copied into a
 * response header; only an exception gives a 500 with no body. answer checks in a fixed order:
 * appId and appKey, then a 20-digit sequenceId, then the sign of JSON calls under /user/ and
 * /device/, and only then the path. Paths that need no login are matched before the accessToken
 * lookup, and every later path works on the openId that issue stored for that token. Tokens,
 * transaction ids and codes all draw on one counter, so no two issued values are the same.
 */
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
 * access tokens, verification transactions and codes, e-mail and mobile, bound devices, user
 * profiles and IFTTT scenes in memory and answers {"retCode":"00000","retInfo":...} with the
 * fields of each *BeanResp, read from what it keeps, or an error retCode. It serves the account,
 * device and scene calls of OpenApiManager; a path it does not serve (weather, city and location,
 * app about/version/feedback, resources, messages, adapters, firmware, online status: data it
 * does not hold) answers 22404. Every request is recorded in {@link #requests}.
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
    /** Transaction id of /user/activate to "loginId/uvc". */
    private final Map<String, String> transactions = new ConcurrentHashMap<String, String>();
    /** E-mail and mobile, by their path /rest/users/{userId}/email or /mobile. */
    private final Map<String, String> contacts = new ConcurrentHashMap<String, String>();
    /** The codes sent (as by SMS) for a password reset or a code login, by account. */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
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
            transactions.put(o.get("transactionId").getAsString(), str(in, "loginId") + "/" + str(in, "uvc"));
            return o;
        }
        if (p.matches("/rest/uvcs/[^/]+/verify")) {
            String tx = transactions.get(String.valueOf(str(in, "transactionId")));
            return (str(in, "loginName") + "/" + p.split("/")[3]).equals(tx) ? ok() : result("22107", "verification failed");
        }
        if (p.matches("/rest/users/[^/]+/resetPwd")) {
            String tx = transactions.get(String.valueOf(str(in, "transactionId")));
            String loginId = p.split("/")[3];
            if (tx == null || !tx.startsWith(loginId + "/") || !passwords.containsKey(loginId)) {
                return result("22107", "verification failed");
            }
            passwords.put(loginId, str(in, "newPassword"));
            return ok();
        }
        if (p.equals("/rest/users/applyResetPwd") || p.equals("/rest/users/applyLoginCode")) {
            String account = p.endsWith("applyResetPwd") ? str(in, "attrValue") : str(in, "loginId");
            if (account == null || !passwords.containsKey(account)) {
                return result("22105", "user not found");
            }
            codes.put(account, String.format("%06d", counter.incrementAndGet()));
            return ok();
        }
        if (p.equals("/rest/users/resetPwd")) {
            String account = str(in, "attrValue");
            if (account == null || !String.valueOf(str(in, "activationCode")).equals(codes.get(account))) {
                return result("22106", "activation code invalid");
            }
            if (!String.valueOf(str(in, "newPwd")).equals(str(in, "ensurePwd"))) {
                return result("22108", "passwords differ");
            }
            codes.remove(account);
            passwords.put(account, str(in, "newPwd"));
            return ok();
        }
        if (p.equals("/rest/security/validate")) {
            String token = String.valueOf(str(in, "accessToken"));
            if (!tokens.containsKey(token)) {
                return result("22004", "accessToken invalid");
            }
            JsonObject o = ok();
            o.addProperty("userId", tokens.get(token));
            o.addProperty("loginId", tokens.get(token).substring(2));
            o.addProperty("accessToken", token);
            o.addProperty("clientId", r.headers.get("clientId"));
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
        if (p.equals("/device/unbind")) {
            JsonObject device = device(openId, str(in, "deviceId"));
            JsonObject o = ok();
            JsonArray failed = new JsonArray();
            if (device == null) {
                failed.add(str(in, "deviceId"));
            } else {
                devices.get(openId).remove(device);
            }
            o.add("failedIds", failed);
            return o;
        }
        if (p.equals("/device/updateNickname")) {
            JsonObject device = device(openId, str(in, "deviceId"));
            if (device == null) {
                return result("22201", "device not bound");
            }
            device.addProperty("name", str(in, "name"));
            return ok();
        }
        if (p.matches("/rest/devices/[^/]+") && !p.equals("/rest/devices/versions")) {
            JsonObject device = device(openId, p.split("/")[3]);
            if (device == null) {
                return result("22201", "device not bound");
            }
            if (r.method.equals("PUT")) {
                for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("devices").entrySet()) {
                    if (!e.getKey().equals("id")) {
                        device.add(e.getKey(), e.getValue());
                    }
                }
                return ok();
            }
            JsonObject o = ok();
            o.add("device", device);
            return o;
        }
        if (p.matches("/rest/devices/[^/]+/users") && r.method.equals("GET")) {
            String deviceId = p.split("/")[3];
            JsonArray userIds = new JsonArray();
            for (String user : devices.keySet()) {
                if (device(user, deviceId) != null) {
                    userIds.add(user);
                }
            }
            JsonObject o = ok();
            o.addProperty("deviceId", deviceId);
            o.add("userIds", userIds);
            return o;
        }
        if (p.equals("/rest/users/getUserByLoginName")) {
            String loginId = str(in, "loginName");
            if (loginId == null || !passwords.containsKey(loginId)) {
                return result("22105", "user not found");
            }
            JsonObject base = new JsonObject();
            base.addProperty("id", "U-" + loginId);
            base.addProperty("loginName", loginId);
            base.addProperty("email", contacts.get("/rest/users/U-" + loginId + "/email"));
            base.addProperty("mobile", contacts.get("/rest/users/U-" + loginId + "/mobile"));
            JsonObject user = new JsonObject();
            user.add("userBase", base);
            user.add("userProfile", profiles.get("U-" + loginId));
            JsonObject o = ok();
            o.add("user", user);
            return o;
        }
        if (p.matches("/rest/users/U-[^/]+/changePwd")) {
            String loginId = p.split("/")[3].substring(2);
            if (!String.valueOf(str(in, "oldPassword")).equals(passwords.get(loginId))) {
                return result("22101", "wrong login id or password");
            }
            passwords.put(loginId, str(in, "newPassword"));
            return ok();
        }
        if (p.matches("/rest/users/[^/]+/(email|mobile)")) {
            if (r.method.equals("PUT")) {
                contacts.put(p, str(in, p.endsWith("email") ? "newEmail" : "newMobile"));
                return ok();
            }
            JsonObject o = ok();
            o.addProperty(p.endsWith("email") ? "email" : "mobile", contacts.get(p));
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
        if (p.equals("/rest/ifttt/recipe") && r.method.equals("GET")) {
            Map<String, String> q = query(r.query);
            JsonObject userRecipe = recipes.get(q.get("userId") + "/" + q.get("recipeId"));
            if (userRecipe == null) {
                return result("22301", "scene not found");
            }
            JsonObject o = ok();
            o.add("recipe", userRecipe.get("recipe"));
            return o;
        }
        if (p.equals("/rest/ifttt/active")) {
            JsonObject userRecipe = recipes.get(str(in, "userId") + "/" + str(in, "recipeId"));
            if (userRecipe == null) {
                return result("22301", "scene not found");
            }
            userRecipe.add("active", in.get("active"));
            userRecipe.getAsJsonObject("recipe").add("active", in.get("active"));
            JsonObject active = new JsonObject();
            active.addProperty("id", str(in, "recipeId"));
            JsonObject o = ok();
            o.add("active", active);
            return o;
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
        return result("22404", "path not served: " + r.method + " " + r.path);
    }

    /** The device the user has bound under this id, or null. */
    private JsonObject device(String openId, String deviceId) {
        for (JsonElement e : devices.getOrDefault(openId, new JsonArray())) {
            if (deviceId != null && deviceId.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String query) throws Exception {
        Map<String, String> q = new TreeMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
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
