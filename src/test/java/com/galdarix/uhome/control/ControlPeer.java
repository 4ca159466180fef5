/*
 * Loopback TCP peer that plays the far end of the control natives in tests. A daemon acceptor
 * thread takes every connection, and each connection gets its own reader thread that parses
 * newline-delimited UTF-8 JSON lines into the shared received queue. Tests pull lines with next,
 * which also idles the main looper so main-thread callbacks keep running, and reply with send,
 * which writes only to the most recently accepted connection. await is the polling helper the
 * control tests share for asynchronous outcomes.
 */
package com.galdarix.uhome.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test peer on 127.0.0.1 for the control natives' shadows: takes their newline JSON lines and
 * sends lines back on the last connection.
 */
public class ControlPeer {
    public final ServerSocket server;
    public final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    /**
     * Replaced on each accept, so send always targets the latest connection; volatile because the
     * acceptor thread writes it and the test thread reads it.
     */
    private volatile OutputStream out;

    public ControlPeer() throws Exception {
        // Port 0 lets the system pick a free port, so several peers can run at once and tests read
        // the port back through port().
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket s = server.accept();
                        // Set before the reader thread starts, so a test can reply as soon as the
                        // first request from this connection is queued.
                        out = s.getOutputStream();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                                    String line;
                                    // A line that is not a JSON object throws, which ends reading
                                    // on that connection; lines queued before it stay.
                                    while ((line = in.readLine()) != null) {
                                        received.add(new JSONObject(line));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }).start();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // Daemon, so the accept loop blocked on the socket does not keep the JVM alive after the
        // tests.
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Next line with this root key (others are skipped); its body. */
    public JSONObject next(String root) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            JSONObject o = received.poll(50, TimeUnit.MILLISECONDS);
            // Idling after every poll lets main-looper work, such as the callbacks that produce
            // the next request, run while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            // Lines without the root key are consumed and dropped for good, so a later next for
            // that key can never see them.
            if (o != null && o.has(root)) {
                return o.getJSONObject(root);
            }
        }
        // Reached after about 5 s, that is roughly 100 empty 50 ms polls, with no matching line.
        throw new AssertionError("no " + root);
    }

    public void send(String line) throws Exception {
        // A connection must have been accepted first; until then out is null.
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before the deadline, so one that already holds returns without
        // idling; otherwise the assertion fails with "timed out" once 5 s have passed.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
