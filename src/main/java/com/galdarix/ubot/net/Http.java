/*
 * Performs blocking HTTP GETs on a fresh thread per call, appending URL-encoded parameters and
 * delivering the body or an error code to an HttpCallback. mapHost is shared with OkHttpManage, so
 * the same system property redirects both clients to another host.
 */
package com.galdarix.ubot.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 门锁服务器的GET请求：参数拼成查询串，在子线程中请求并回调。
 */
public class Http {
    private static Http instance;

    private Http() {
    }

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    /**
     * 回调在请求所在的子线程执行。
     */
    public void get(final String url, final Map<String, String> params, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The host is remapped first; parameters are then appended to the remapped
                    // URL.
                    StringBuilder sb = new StringBuilder(mapHost(url));
                    if (params != null && !params.isEmpty()) {
                        // An existing query string gets '&' instead of a second '?'. Example:
                        // "x?a=1" with {b: "c d"} becomes "x?a=1&b=c+d", since URLEncoder turns
                        // spaces into '+'. A null value gives "b=".
                        sb.append(url.contains("?") ? '&' : '?');
                        boolean first = true;
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            if (!first) {
                                sb.append('&');
                            }
                            first = false;
                            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                        }
                    }
                    conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
                    // Connect and read waits are each capped at 10 seconds. A timeout surfaces as
                    // an IOException and so as code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Only 200 counts as success. Any other status, including other 2xx codes,
                    // goes to onFailed with that status.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailed(code, conn.getResponseMessage());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    callback.onSucceed(out.toString("UTF-8"));
                } catch (IOException e) {
                    // -1 marks transport errors, as opposed to HTTP status codes.
                    callback.onFailed(-1, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * host.wifilock ("host" or "host:port"): points the wifilock/zigbeegw service URLs at a local
     * stand-in; unset, the URL is used as written.
     */
    public static String mapHost(String url) {
        String target = System.getProperty("host.wifilock");
        // An unset or empty property, or a null URL, returns the input untouched.
        if (target == null || target.length() == 0 || url == null) {
            return url;
        }
        try {
            URL u = new URL(url);
            int colon = target.indexOf(':');
            String host = colon < 0 ? target : target.substring(0, colon);
            // Without a port in the target, the URL's own port is kept; that is -1 when it has
            // none, which URL treats as the protocol default. Example: target h:9 on a URL with
            // host a, path /b and query c yields host h and port 9 with the same path and query,
            // since getFile keeps both.
            int port = colon < 0 ? u.getPort() : Integer.parseInt(target.substring(colon + 1));
            return new URL(u.getProtocol(), host, port, u.getFile()).toString();
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed is returned unchanged.
            return url;
        }
    }

    public interface HttpCallback {
        void onSucceed(String result);

        void onFailed(int code, String msg);
    }
}
