package com.galdarix.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app update service (http://appserver.example:8150/wifilock/secuag/getAppMsg.do
 * in version_update/GetServerUrl; setting host.wifilock). HTTP on 127.0.0.1. Answers the POST with
 * the release it holds as {memo1, url, upd, head, ver}; no release held answers 404. The release's
 * url names its APK on this server (/wifilock/apk/app-{ver}.apk), served by GET whole (200) or,
 * with a Range "bytes=from-to" as services.DownloadTask sends it, in part (206); any other file
 * answers 404. Keeps the request bodies it receives.
 */
public final class UbotUpdateStandIn {
    private final HttpServer server;
    private volatile JsonObject release;
    private volatile byte[] apk;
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
        server.createContext("/wifilock/apk/", ex -> {
            JsonObject r = release;
            byte[] file = apk;
            if (r == null || !r.get("url").getAsString().endsWith(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            int code = 200;
            if (range != null && range.startsWith("bytes=")) {
                String[] ab = range.substring("bytes=".length()).split("-", -1);
                int from = Integer.parseInt(ab[0]);
                int to = ab[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(ab[1]), file.length - 1);
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                file = Arrays.copyOfRange(file, from, to + 1);
                code = 206;
            }
            ex.sendResponseHeaders(code, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
        });
        server.start();
    }

    /** "127.0.0.1:port", the value for host.wifilock. */
    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The release offered: its codes, notes and APK file. */
    public void setRelease(String versionCode, String versionName, byte[] apk, boolean force, String notes) {
        JsonObject r = new JsonObject();
        r.addProperty("memo1", versionCode);
        r.addProperty("ver", versionName);
        r.addProperty("url", "http://" + hostAndPort() + "/wifilock/apk/app-" + versionName + ".apk");
        r.addProperty("upd", force);
        r.addProperty("head", notes);
        this.apk = apk;
        release = r;
    }

    public void stop() {
        server.stop(0);
    }
}
