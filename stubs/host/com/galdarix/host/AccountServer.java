package com.galdarix.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account / OAuth sign-in server (HttpConstant.PRODUCTURL, the user-centre
 * domains): its endpoints are served by a {@link CommunityServer} (host.community points
 * PRODUCTURL and the user-centre domains at it), answering as an OAuth server does: plain JSON,
 * errors as HTTP 400/401 with {"error":..}. It keeps accounts (phone, password), client and login
 * tokens, captchas and the SMS codes it issued, and checks what it is sent against them.
 */
public class AccountServer {

    /** A 1x1 PNG: the captcha picture; its answer is kept in {@link #captchas}. */
    private static final String CAPTCHA_PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /** client id -> client secret of the registered clients (the apps that may sign in) */
    public final Map<String, String> clients = new ConcurrentHashMap<>();
    /** phone -> password */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** phone -> the last SMS code sent to it */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** captcha token -> answer */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** social_type:social_open_id -> phone (a third-party account bound to a phone) */
    public final Map<String, String> socialLinks = new ConcurrentHashMap<>();
    /** authorization code -> phone (issued by the sign-in page) */
    public final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final Map<String, String> clientTokens = new ConcurrentHashMap<>();
    /** login access token / uhome token / refresh token -> phone */
    private final Map<String, String> loginTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The U+ cloud stand-in, when one runs: its access tokens count as uhome tokens (the OAuth return sends one). */
    public OpenApiCloudServer cloud;

    public AccountServer(String clientId, String clientSecret) {
        clients.put(clientId, clientSecret);
    }

    /** Serves the account endpoints on the server, at the root (leading-slash paths too). */
    public AccountServer serveOn(CommunityServer server) {
        server.on("/oauth/token", this::token);
        server.on("/v1/captcha", call -> captcha());
        server.on("/uhome/captcha", call -> captcha());
        server.on("/v2/sms-verification-code/send", call -> sms(call, true));
        server.on("/uhome/sms-verification-code/send", call -> sms(call, false));
        server.on("/v1/users/identifier-available", call -> {
            client(call);
            JsonObject o = new JsonObject();
            o.addProperty("available", !accounts.containsKey(String.valueOf(call.param("identifier"))));
            return o;
        });
        server.on("/v1/signup", call -> {
            client(call);
            String phone = first(call.param("phone"), call.param("phone_number"));
            String code = first(call.param("code"), call.param("verification_code"));
            check(phone != null && code != null && code.equals(smsCodes.get(phone)), 400, "verification_code_not_match");
            String password = call.param("password");
            check(password != null && password.length() >= 6, 400, "invalid_password");
            check(!accounts.containsKey(phone), 400, "phone_number_occupied");
            accounts.put(phone, password);
            smsCodes.remove(phone);
            return success();
        });
        server.on("/uhome/password-limit", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("lengthMin", 6);
            o.addProperty("lengthMax", 20);
            o.addProperty("hasNumber", true);
            return o;
        });
        server.on("/uhome/reset-password", call -> {
            String phone = call.param("phone_number");
            String code = call.param("verification_code");
            check(phone != null && code != null && code.equals(smsCodes.get(phone)), 400, "verification_code_not_match");
            check(accounts.containsKey(phone), 400, "username_not_found");
            String password = call.param("password");
            check(password != null && password.length() >= 6, 400, "invalid_password");
            check(password.equals(call.param("require_password")), 400, "password_not_match");
            accounts.put(phone, password);
            smsCodes.remove(phone);
            return success();
        });
        // answers a bare true (the user-centre SDK reads it as a Boolean)
        server.on("/uhome/signout", call -> {
            String phone = login(call);
            loginTokens.values().removeIf(phone::equals);
            throw new CommunityServer.Plain(200, new JsonPrimitive(true));
        });
        server.on("/v1/users/me", call -> {
            String phone = login(call);
            JsonObject o = new JsonObject();
            o.addProperty("phone_number", phone);
            // right after phone_number: the ubot login screen cuts the number out between the two
            o.addProperty("phone_number_verified", true);
            o.addProperty("username", phone);
            return o;
        });
        // community server: the user of a uhome token (or of a cloud token); kept in its table
        // "users" (objects with user_id, mobile, community_id, community_name, ...), added on the
        // first login
        server.on(CommunityServer.BUSINESS + "user/newLogin.json", call -> {
            String token = String.valueOf(call.param("uhome_token"));
            String phone = loginTokens.get(token);
            String exchanged = cloud == null ? null : cloud.exchangedToken(token);
            if (phone == null && exchanged != null) {
                // a cloud token: the user of the login token the cloud exchanged for it
                phone = loginTokens.get(exchanged);
            }
            if (phone == null || !phone.equals(call.param("mobile"))) {
                throw new CommunityServer.Refused("10002", "invalid uhome_token");
            }
            JsonObject user = null;
            for (JsonElement e : server.table("users")) {
                if (phone.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                    user = e.getAsJsonObject();
                }
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("user_id", call.param("user_id"));
                user.addProperty("mobile", phone);
                server.table("users").add(user);
            }
            user.addProperty("uhome_token", call.param("uhome_token"));
            user.addProperty("uhome_id", call.param("user_id"));
            return CommunityServer.data(user);
        });
        return this;
    }

    private JsonObject token(CommunityServer.Call call) throws CommunityServer.Refused {
        String grant = String.valueOf(call.param("grant_type"));
        String clientId = String.valueOf(call.param("client_id"));
        check(clients.containsKey(clientId) && clients.get(clientId).equals(call.param("client_secret")),
                401, "invalid_client");
        JsonObject o = new JsonObject();
        if ("client_credentials".equals(grant)) {
            String token = UUID.randomUUID().toString();
            clientTokens.put(token, clientId);
            o.addProperty("access_token", token);
            o.addProperty("token_type", "Bearer");
            // expires_in promises 7200 seconds, but nothing here drops a token as time passes. A
            // real OAuth server refuses a token once it has expired.
            o.addProperty("expires_in", 7200);
            return o;
        }
        String phone;
        if ("password".equals(grant)) {
            phone = call.param("username");
            // binding a third-party account: the SMS code proves the phone, which needs no account yet
            boolean social = "type_uhome_social_token".equals(call.param("type_uhome"));
            check(phone != null && (social || accounts.containsKey(phone)), 400, "username_not_found");
            String password = String.valueOf(call.param("password"));
            if ("sms".equals(call.param("connection"))) {
                check(password.equals(smsCodes.get(phone)), 400, "bad_credentials");
                smsCodes.remove(phone);
                if (social) {
                    socialLinks.put(call.param("social_type") + ":" + call.param("social_open_id"), phone);
                }
            } else {
                check(password.equals(accounts.get(phone)), 400, "bad_credentials");
            }
        } else if ("refresh_token".equals(grant)) {
            phone = refreshTokens.remove(String.valueOf(call.param("refresh_token")));
            check(phone != null, 400, "invalid_grant");
        } else if ("authorization_code".equals(grant)) {
            phone = authCodes.remove(String.valueOf(call.param("code")));
            check(phone != null, 400, "invalid_grant");
        } else {
            throw plain(400, "unsupported_grant_type");
        }
        String access = UUID.randomUUID().toString();
        String uhome = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString();
        loginTokens.put(access, phone);
        loginTokens.put(uhome, phone);
        refreshTokens.put(refresh, phone);
        o.addProperty("access_token", access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", refresh);
        o.addProperty("uhome_access_token", uhome);
        o.addProperty("uhome_user_id", String.valueOf(Math.abs(phone.hashCode())));
        return o;
    }

    private JsonObject captcha() {
        String token = UUID.randomUUID().toString();
        // The answer is four random digits kept only in captchas. The picture sent with it is
        // always the same CAPTCHA_PNG, so the image never shows the answer, unlike a real captcha,
        // which the user reads from its image.
        captchas.put(token, String.format("%04d", random.nextInt(10000)));
        JsonObject o = new JsonObject();
        o.addProperty("captcha_token", token);
        o.addProperty("captcha_image", CAPTCHA_PNG);
        return o;
    }

    private JsonObject sms(CommunityServer.Call call, boolean needsClient) throws CommunityServer.Refused {
        if (needsClient) {
            client(call);
        }
        String phone = call.param("phone_number");
        check(phone != null && phone.matches("1\\d{10}"), 400, "invalid_phone_number");
        String captchaToken = call.param("captcha_token");
        if (captchaToken != null && !captchaToken.isEmpty()) {
            String answer = captchas.remove(captchaToken);
            check(answer != null && answer.equals(call.param("captcha_answer")), 400, "captcha_answer_error");
        }
        check(!"registration".equals(call.param("scenario")) || !accounts.containsKey(phone), 400, "phone_number_occupied");
        // No text message is sent, unlike a real SMS code service. The six-digit code is only kept
        // in smsCodes, and it replaces any earlier code for the same phone.
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return success();
    }

    /** The client token of the Authorization header must be one this server issued. */
    private void client(CommunityServer.Call call) throws CommunityServer.Refused {
        check(clientTokens.containsKey(bearer(call)), 401, "unauthorized");
    }

    /** The phone of the login token in the Authorization header or the uhome_token parameter. */
    private String login(CommunityServer.Call call) throws CommunityServer.Refused {
        String phone = loginTokens.get(bearer(call));
        if (phone == null && call.param("uhome_token") != null) {
            phone = loginTokens.get(call.param("uhome_token"));
        }
        check(phone != null, 401, "invalid_token");
        return phone;
    }

    private static String bearer(CommunityServer.Call call) {
        String h = call.headers.get("Authorization");
        return h == null ? "" : h.replaceFirst("^\\S+\\s+", "").trim();
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        return o;
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private static void check(boolean ok, int status, String error) throws CommunityServer.Refused {
        if (!ok) {
            throw plain(status, error);
        }
    }

    private static CommunityServer.Plain plain(int status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", error);
        o.addProperty("message", error);
        return new CommunityServer.Plain(status, o);
    }
}
