package com.galdarix.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app update service (http://appserver.example:8150/wifilock/secuag/getAppMsg.do
 * in version_update/GetServerUrl; setting host.wifilock). HTTP on 127.0.0.1. Answers the POST with
 * the release it holds as {memo1, url, upd, head, ver}; no release held answers 404. Keeps the
 * request bodies it receives.
 */
public final class UbotUpdateStandIn {
    private final HttpServer server;
    private volatile JsonObject release;
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public UbotUpdateStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wifilock/secuag/getAppMsg.do", ex -> {
            received.add(UbotCloudStandIn.read(ex.getRequestBody()));
            JsonObject r = release;
            if (r == null || !"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] out = r.toString().getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** "127.0.0.1:port", the value for host.wifilock. */
    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void setRelease(String versionCode, String versionName, String apkUrl, boolean force, String notes) {
        JsonObject r = new JsonObject();
        r.addProperty("memo1", versionCode);
        r.addProperty("ver", versionName);
        r.addProperty("url", apkUrl);
        r.addProperty("upd", force);
        r.addProperty("head", notes);
        release = r;
    }

    public void stop() {
        server.stop(0);
    }
}
