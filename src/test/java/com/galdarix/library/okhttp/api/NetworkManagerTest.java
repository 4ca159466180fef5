/*
 * Drives NetworkManager against a local HttpServer and checks both what the server saw and on
 * which thread the app heard back. The server logs every request as one line in received: method,
 * path, X-Token header, Content-Type header and body. It answers by path and query: 500 with
 * "boom" for paths ending in /fail, a host-to-IP JSON for a ws_domain=gw.example query, and
 * otherwise a retCode JSON. The callback from callback() records the thread and status of each
 * answer in results, and awaitResults pumps the Robolectric main looper until enough answers have
 * arrived.
 */
package com.galdarix.library.okhttp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private HttpServer server;
    /**
     * received is written on the server's handler thread and results on whatever thread the client
     * calls back on, while the test thread reads both, hence the copy-on-write lists.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through
        // server.getAddress().getPort(); the second 0 leaves the connection backlog to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // read returns -1 at end of stream, which ends the loop, so the whole body is
                // collected before the log line is built.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // Absent headers come out as "null" and an empty body as nothing, so a bare GET with
            // no headers logs as "GET / null null " with a trailing space, which the HTTP-DNS test
            // relies on.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"));
            boolean fail = exchange.getRequestURI().getPath().endsWith("/fail");
            String query = exchange.getRequestURI().getQuery();
            byte[] answer = (fail ? "boom" : query != null && query.startsWith("ws_domain=gw.example")
                    ? "{\"gw.example\":{\"ips\":[\"127.0.0.1\"]}}" : "{\"retCode\":\"00000\"}").getBytes("UTF-8");
            // The length is the exact byte count of the UTF-8 answer, so the client gets a
            // fixed-length body rather than a chunked one.
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test's server binds a new one.
        server.stop(0);
    }

    private StringCallback callback() {
        return new StringCallback() {
            @Override
            public void onResponse(Response response, Object object) {
                // The prefix shows whether the callback ran on the main looper, giving for example
                // "main 200 {...}" for a success delivered on the UI thread.
                results.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + response.code() + " " + object);
            }

            @Override
            public void onError(Response request, Exception e) {
                // A null response is logged as code -1, so an error without any HTTP reply is told
                // apart from a 500.
                results.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "error "
                        + (request == null ? -1 : request.code()));
            }
        };
    }

    /**
     * Callbacks posted to the main looper run only when Robolectric idles it, so this loop pumps
     * it every 10 ms until count results exist or 5 seconds pass. On timeout it returns quietly,
     * and the assertions that follow report the missing result.
     */
    private void awaitResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postJsonSendsBodyAndHeadersAndAnswersOnMain() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkManager client = NetworkManager.getNewClient(15, TimeUnit.SECONDS, false, true);

        // The header map carries X-Token and the string is the body; the server line must show
        // both, plus the JSON content type the client sets.
        client.postJson(base + "/api/bind", Collections.singletonMap("X-Token", "tk1"), "{\"a\":1}", callback());
        awaitResults(1);

        assertEquals("POST /api/bind tk1 application/json; charset=utf-8 {\"a\":1}", received.get(0));
        assertEquals("main 200 {\"retCode\":\"00000\"}", results.get(0));
    }

    @Test
    public void httpDnsResolvesTheHostThroughTheHttpDnsServer() throws Exception {
        String dnsServer = "http://127.0.0.1:" + server.getAddress().getPort();
        // The lookup endpoint is given as a system property before the client is built.
        System.setProperty("host.httpdns", dnsServer);
        NetworkManager client = NetworkManager.getNewClient(15, TimeUnit.SECONDS);

        client.get("http://gw.example:" + server.getAddress().getPort() + "/api/info", null, callback());
        awaitResults(1);

        // The first request the server sees is the lookup itself, a GET on "/" with no token, no
        // content type and no body; the second is the real call.
        assertEquals("GET / null null ", received.get(0));
        assertTrue(received.get(1).startsWith("GET /api/info"));
        assertEquals("main 200 {\"retCode\":\"00000\"}", results.get(0));
    }

    @Test
    public void http500GivesOnErrorOnMain() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkManager client = NetworkManager.getNewClient(15, TimeUnit.SECONDS, true);

        // Any path ending in /fail gets a 500, which the client must turn into onError carrying
        // the response, still on the main thread.
        client.get(base + "/x/fail", null, callback());
        awaitResults(1);

        assertTrue(received.get(0).startsWith("GET /x/fail"));
        assertEquals("main error 500", results.get(0));
    }
}
