package com.galdarix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the smart-home file service: the lock-file server (port 8150, /wifilock/*) and the
 * scene server (port 8160, /zigbeegw/*) that UsdkUtil uploads to and downloads from (setting
 * host.wifilock, "127.0.0.1:port"; both paths are served here). HTTP on 127.0.0.1.
 * POST .../XxxUpload.do?fileName=F (or mac=M) stores the body as file Xxx/F;
 * POST .../XxxDownload.do with the form fileName=F (or mac=M) answers that file, 404 when absent.
 * GET .../DownloadPicture.do?fileName=F answers the bytes put in pictures under F (the lock's photo).
 * GET .../getMsgListByTelAndMac.do?tel=T&mac=M (and getMsgListByTMA.do, also filtered by aos) answers
 * {"msgList":[...]}: the entries of messages whose tel, mac (and aos) match.
 */
public final class WifilockFileStandIn {

    private final HttpServer server;
    /** "Xxx/key" → content: what was uploaded (or put by a test). */
    public final Map<String, String> files = new ConcurrentHashMap<>();
    /** fileName → image bytes served by DownloadPicture.do. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** Lock messages (keys as the message list: name, timestamp, type, mac, tel, aos ...), put by a test. */
    public final java.util.List<Map<String, String>> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The headers of the last picture request. */
    public volatile Map<String, java.util.List<String>> pictureHeaders;

    public WifilockFileStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "127.0.0.1:port", the value for host.wifilock. */
    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        String body = UbotCloudStandIn.read(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod()) && name.equals("DownloadPicture")) {
            pictureHeaders = ex.getRequestHeaders();
            byte[] picture = pictures.get(String.valueOf(key(ex.getRequestURI().getRawQuery())));
            ex.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            if (picture != null) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(picture);
                }
            }
            ex.close();
        } else if ("GET".equals(ex.getRequestMethod()) && name.startsWith("getMsgListBy")) {
            Map<String, String> query = new java.util.HashMap<>();
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            org.json.JSONArray list = new org.json.JSONArray();
            for (Map<String, String> msg : messages) {
                if (String.valueOf(query.get("tel")).equals(msg.get("tel")) && String.valueOf(query.get("mac")).equals(msg.get("mac"))
                        && (!name.equals("getMsgListByTMA") || String.valueOf(query.get("aos")).equals(msg.get("aos")))) {
                    list.put(new org.json.JSONObject(msg));
                }
            }
            answer(ex, 200, "{\"msgList\":" + list + "}");
        } else if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, "");
        } else if (name.endsWith("Upload")) {
            String key = key(ex.getRequestURI().getRawQuery());
            if (key == null) {
                answer(ex, 400, "");
                return;
            }
            files.put(name.substring(0, name.length() - "Upload".length()) + "/" + key, body);
            answer(ex, 200, "success");
        } else if (name.endsWith("Download")) {
            String key = key(body);
            String file = key == null ? null
                    : files.get(name.substring(0, name.length() - "Download".length()) + "/" + key);
            answer(ex, file == null ? 404 : 200, file == null ? "" : file);
        } else {
            answer(ex, 404, "");
        }
    }

    /** The fileName or mac parameter of a query or form. */
    private static String key(String form) throws IOException {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if ((k.equals("fileName") || k.equals("mac")) && eq > 0) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes("UTF-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }
}
