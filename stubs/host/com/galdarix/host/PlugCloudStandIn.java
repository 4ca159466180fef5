/*
 * The constructor starts the server at once on a free port of the loopback address, and baseUrl
 * reads that port back. The three session paths take a JSON body, while /web/action reads only its
 * query string. Each of these four paths answers 200 with an errcode; any other path under /web/
 * gets a 404 with no body. joinWifi runs only when /web/devicelist is called, so a waiting plug
 * appears at the first list request after its module received the matching SSID and password. stop
 * also takes the modules that are still waiting out of SnifferSmartLinker.MODULES.
 */
package com.galdarix.host;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the plug (ChaKong) cloud that UsdkConnectService, ChaKongControlActivity and
 * WifiConnectActivity reach through CommonUtil.formatUrl (setting host.chakong, "http://127.0.0.1:port/").
 * HTTP on 127.0.0.1, JSON bodies:
 * web/regist {userName, passWord, appid} stores the account and opens a session (errcode "0",
 * "sessionID"; errcode "1" and "errmsg" when it exists);
 * web/login {userName, passWord} answers {"errcode":"0","sessionID"} for a registered user and hash,
 * else errcode "2" and "errmsg"; web/devicelist {"sessionID"} answers {"errcode":"0","device":[...]} with the
 * devices put in devices under the user name, or errcode "3" for an unknown session;
 * web/action?actionID=&inst=&token=&infraTypeID= (GET) switches the plug with that token (its
 * "actionID" field takes the value: "2" on, "0" off) and answers {"errcode":"0","devStatus"},
 * errcode "4" for an unknown token; a plug whose devStatus is "A002" (offline) keeps its state.
 * A plug waiting for Wi-Fi (waitForWifi) is a module of the SmartLink stand-in: it joins its user's
 * list only once it received the SSID and password of its access point.
 */
public final class PlugCloudStandIn {

    private final HttpServer server;
    /** userName → MD5 of the password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** userName → its plugs (DeviceInfo fields: devID, devStatus, token). */
    public final Map<String, JSONArray> devices = new ConcurrentHashMap<>();
    /** Paths of the requests received, in order. */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Plugs waiting for Wi-Fi: their SmartLink module → {user, SSID, password of the access point}. */
    private final Map<SmartLinkedModule, String[]> waiting = new ConcurrentHashMap<>();

    public PlugCloudStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/web/", this::handle);
        server.start();
    }

    /** The value for host.chakong. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        SnifferSmartLinker.MODULES.removeAll(waiting.keySet());
    }

    /**
     * A plug of user in SmartLink mode (its module in SnifferSmartLinker.MODULES) near the access
     * point ssid/password.
     */
    public SmartLinkedModule waitForWifi(String user, String mac, String ssid, String password) {
        SmartLinkedModule module = new SmartLinkedModule(mac, "127.0.0.1");
        waiting.put(module, new String[]{user, ssid, password});
        SnifferSmartLinker.MODULES.add(module);
        return module;
    }

    /** A waiting plug whose module received its access point's SSID and password is online in its user's list. */
    private void joinWifi() {
        for (Map.Entry<SmartLinkedModule, String[]> e : waiting.entrySet()) {
            SmartLinkedModule module = e.getKey();
            if (e.getValue()[1].equals(module.ssid) && e.getValue()[2].equals(module.password)) {
                waiting.remove(module);
                JSONObject plug = new JSONObject();
                plug.put("devID", module.getMac());
                plug.put("devStatus", "A003");
                plug.put("token", "T" + Integer.toHexString((module.getMac() + System.nanoTime()).hashCode()));
                devices.computeIfAbsent(e.getValue()[0], k -> new JSONArray()).add(plug);
            }
        }
    }

    private JSONObject plugByToken(String token) {
        for (JSONArray list : devices.values()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getString("token") != null && list.getJSONObject(i).getString("token").equals(token)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static String query(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        paths.add(path);
        JSONObject in = JSONObject.parseObject(UbotCloudStandIn.read(ex.getRequestBody()));
        JSONObject out = new JSONObject();
        String user = in == null ? null : in.getString("userName");
        if (path.equals("/web/regist")) {
            boolean added = user != null && accounts.putIfAbsent(user, String.valueOf(in.getString("passWord"))) == null;
            out.put("errcode", added ? "0" : "1");
            if (added) {
                String session = "S" + Integer.toHexString((user + System.nanoTime()).hashCode());
                sessions.put(session, user);
                out.put("sessionID", session);
            } else {
                out.put("errmsg", "用户已存在");
            }
        } else if (path.equals("/web/login")) {
            if (user != null && String.valueOf(in.getString("passWord")).equals(accounts.get(user))) {
                String session = "S" + Integer.toHexString((user + System.nanoTime()).hashCode());
                sessions.put(session, user);
                out.put("errcode", "0");
                out.put("sessionID", session);
            } else {
                out.put("errcode", "2");
                out.put("errmsg", "用户名或密码错误");
            }
        } else if (path.equals("/web/devicelist")) {
            joinWifi();
            String owner = in == null ? null : sessions.get(String.valueOf(in.getString("sessionID")));
            if (owner == null) {
                out.put("errcode", "3");
            } else {
                out.put("errcode", "0");
                JSONArray list = devices.get(owner);
                out.put("device", list == null ? new JSONArray() : list);
            }
        } else if (path.equals("/web/action")) {
            JSONObject plug = plugByToken(query(ex.getRequestURI().getRawQuery(), "token"));
            if (plug == null) {
                out.put("errcode", "4");
            } else {
                // an offline plug (devStatus "A002") keeps its state
                if (!"A002".equals(plug.getString("devStatus"))) {
                    plug.put("actionID", query(ex.getRequestURI().getRawQuery(), "actionID"));
                }
                out.put("errcode", "0");
                out.put("devStatus", plug.getString("devStatus"));
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = out.toJSONString().getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }
}
