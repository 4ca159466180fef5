/*
 * Exercises three network clients against local servers: BaseOkHttpClient posting the update
 * check, Http's GET to the lock server, and UDPClient's send with its receive timeout. setUp
 * starts a UbotUpdateStandIn and points host.wifilock at it. Tests that need other behaviour start
 * their own server and repoint the property before calling. Callbacks write into arrays.
 * Main-thread callbacks are polled while idling the main looper, and worker-thread callbacks are
 * awaited with a CountDownLatch.
 */
package com.galdarix.ubot.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.host.UbotUpdateStandIn;
import com.galdarix.ubot.version_update.GetServerUrl;
import com.galdarix.ubot.version_update.UpdateVersionInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update check as ui/SystemSetActivity sends it, and the lock-server GET of net.Http, with
 * host.wifilock pointing the code's URLs at the local stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseOkHttpClientTest {
    /**
     * Keeps each request body in received and answers with the release given to setRelease; with
     * no release set, the update check ends in a 404.
     */
    private UbotUpdateStandIn update;

    @Before
    public void setUp() throws Exception {
        update = new UbotUpdateStandIn();
        System.setProperty("host.wifilock", update.hostAndPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("host.wifilock");
        update.stop();
    }

    /**
     * Sends the update check the way the settings screen does: flag 1 and memo1 5, posted to
     * GetServerUrl.getUpdateUrl(), which resolves through host.wifilock. Slot 0 gets the parsed
     * info, slot 1 the failure code, and slot 2 whether onSuccess ran on the main looper.
     */
    private Object[] check() throws Exception {
        final Object[] result = new Object[3];
        BaseOkHttpClient.newBuilder().addParam("flag", "1")
                .addParam("memo1", "5")
                .post().url(GetServerUrl.getUpdateUrl())
                .build().enqueue(new BaseCallBack<UpdateVersionInfo>() {
            @Override
            public void onSuccess(UpdateVersionInfo info) {
                result[0] = info;
                result[2] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailure(int code, IOException error) {
                result[1] = code;
            }
        });
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s. The loop ends on either
        // callback; a timeout leaves every slot null for the asserts to catch.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void aBodyCutOffMidwayReachesOnFailure() throws Exception {
        // A backlog of 1 on a loopback address is enough for the single connection this raw socket
        // serves.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = server.accept()) {
                // The request is read once, without parsing, before the reply is written.
                s.getInputStream().read(new byte[8192]);
                // Content-Length promises 100 bytes, but only seven follow before the socket
                // closes, so the status line reads 200 while reading the body fails.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"flag\"".getBytes("UTF-8"));
            } catch (IOException ignore) {
            }
        }).start();
        System.setProperty("host.wifilock", "127.0.0.1:" + server.getLocalPort());
        Object[] result = check();
        server.close();
        // The truncated body reaches onFailure, carrying the 200 status, not onSuccess.
        assertEquals(200, result[1]);
    }

    @Test
    public void updateCheckPostsJsonAndParsesTheRelease() throws Exception {
        update.setRelease("6", "1.6", new byte[] {1}, true, "修复问题");
        Object[] result = check();
        // The server keeps the raw body; parsing it as a JSON object shows the params went out as
        // JSON rather than as a form.
        JSONObject sent = new JSONObject(update.received.get(0));
        assertEquals("1", sent.getString("flag"));
        assertEquals("5", sent.getString("memo1"));
        UpdateVersionInfo info = (UpdateVersionInfo) result[0];
        assertNotNull(info);
        // Slot 2 shows that onSuccess was delivered on the main looper.
        assertEquals(Boolean.TRUE, result[2]);
        assertEquals("6", info.getMemo1());
        assertEquals("1.6", info.getVer());
        assertTrue(info.getUpd());
        assertEquals("修复问题", info.getHead());
    }

    @Test
    public void updateCheckHttpErrorGivesItsCode() throws Exception {
        // With no release set, the server's 404 comes back through onFailure as the code.
        assertEquals(404, check()[1]);
    }

    @Test
    public void httpGetSendsTheMapAsQueryAndReportsNon200() throws Exception {
        final String[] query = new String[1];
        HttpServer lock = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lock.createContext("/wifilock/getMsgListByTMA.do", ex -> {
            query[0] = ex.getRequestURI().getQuery();
            byte[] out = "{\"msgList\":[]}".getBytes("UTF-8");
            // Strips everything up to and including aos=, so only the last parameter decides the
            // status: aos=0 gets 500, anything else 200, both with the same body.
            ex.sendResponseHeaders("0".equals(query[0].replaceAll(".*aos=", "")) ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        lock.start();
        System.setProperty("host.wifilock", "127.0.0.1:" + lock.getAddress().getPort());
        try {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("tel", "13800000000");
            // The space in the MAC value checks form encoding: it must arrive as a plus sign.
            map.put("mac", "AA BB");
            map.put("aos", "1");
            final String[] answer = new String[2];
            // Counts two callbacks: the success of the first call and the failure of the second.
            final CountDownLatch latch = new CountDownLatch(2);
            Http.HttpCallback cb = new Http.HttpCallback() {
                @Override
                public void onSucceed(String result) {
                    answer[0] = result;
                    latch.countDown();
                }

                @Override
                public void onFailed(int code, String msg) {
                    answer[1] = String.valueOf(code);
                    latch.countDown();
                }
            };
            // The URL names another host. The query assertion below shows the request still
            // reached the local server with its path and query intact.
            Http.getInstance().get("http://smartlock.example:8150/wifilock/getMsgListByTMA.do", map, cb);
            // This loop spins without idling the main looper, so it relies on onSucceed being
            // called from another thread.
            while (answer[0] == null) {
                Thread.sleep(10);
            }
            // LinkedHashMap keeps insertion order, so the query string can be compared exactly.
            assertEquals("tel=13800000000&mac=AA+BB&aos=1", query[0]);
            assertEquals("{\"msgList\":[]}", answer[0]);
            map.put("aos", "0");
            Http.getInstance().get("http://smartlock.example:8150/wifilock/getMsgListByTMA.do", map, cb);
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            // The non-200 status reaches onFailed as its code; the callback stores it as text.
            assertEquals("500", answer[1]);
        } finally {
            lock.stop(0);
        }
    }

    @Test
    public void udpWithNoListenerFailsWithTheCommandByteAndTag() throws Exception {
        // Binding to port 0 and closing at once leaves a port number that is very likely unused.
        java.net.DatagramSocket free = new java.net.DatagramSocket(0, java.net.InetAddress.getByName("127.0.0.1"));
        int port = free.getLocalPort();
        free.close();
        final Object[] failed = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        // The assertions show that onFailed reports the packet's first byte, 0x21, as cmdCode,
        // together with the tag passed here.
        UDPClient.getInstance().send("127.0.0.1", port, new byte[]{0x21, 1}, "tag1", new UDPClient.UdpCallback() {
            @Override
            public void onSucceed(byte[] backBytes) {
                done.countDown();
            }

            @Override
            public void onFailed(byte cmdCode, String tag, String msg) {
                failed[0] = cmdCode;
                failed[1] = tag;
                done.countDown();
            }
        });
        // no answer: the 5 s receive timeout ends in onFailed
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals((byte) 0x21, failed[0]);
        assertEquals("tag1", failed[1]);
    }
}
