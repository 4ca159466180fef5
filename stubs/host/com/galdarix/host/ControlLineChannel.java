// Host stand-in (device stand-in, transport part): one TCP line channel of the control natives' shadows.
package com.galdarix.host;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.galdarix.uhome.usdk.base.service.BaseNative;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * What the missing native control library does between the Java wrappers and a device or gateway:
 * a TCP connection to the address the Java side gives (the appliance or gateway stand-in on
 * 127.0.0.1), newline-delimited JSON both ways. Lines the Java side built ({"x_req":{..,"sn":n}})
 * go out as they are; every line that comes in is handed to BaseNative.callback as Base64 (NO_WRAP),
 * from this channel's reader thread. A notify without "module" gets the channel's module
 * ("local", "cloud"), which the native layer knows and the peer does not send.
 */
public class ControlLineChannel {

    private final Socket socket;
    private final OutputStream out;
    private final BaseNative target;
    private final String module;
    private final Object extraKey;
    private final Object extraValue;

    /** Connects within 3 s; throws when the peer is not there. extraKey/extraValue go into each incoming notify body too. */
    public ControlLineChannel(String host, int port, BaseNative target, String module, String extraKey, Object extraValue)
            throws Exception {
        this.target = target;
        this.module = module;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 3000);
        out = socket.getOutputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "control-native-" + module);
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized boolean send(String line) {
        try {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends when the calling thread's current task is done (on its looper, when it has one): the
     * device answers a login only after the login call has returned, as with the native library.
     */
    public void sendAfterCall(final String line) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            send(line);
            return;
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                send(line);
            }
        });
    }

    public boolean isOpen() {
        return !socket.isClosed();
    }

    public void close() {
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }

    private void read() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                target.callback(Base64.encodeToString(complete(line).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
        } catch (Exception ignored) {
            // closed
        } finally {
            close();
        }
    }

    private String complete(String line) {
        try {
            JSONObject root = new JSONObject(line);
            String key = root.keys().next();
            if (key.endsWith("_notify")) {
                JSONObject body = root.getJSONObject(key);
                if (module != null && !body.has("module")) {
                    body.put("module", module);
                }
                if (extraKey != null && !body.has((String) extraKey)) {
                    body.put((String) extraKey, extraValue);
                }
            }
            return root.toString();
        } catch (Exception e) {
            return line;
        }
    }

    /** devId of a request line {"x_req":{"devId":..}}, or null. */
    public static String devIdOf(String json) {
        try {
            JSONObject root = new JSONObject(json);
            return root.getJSONObject(root.keys().next()).optString("devId", null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String line(String root, Object... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
            return new JSONObject().put(root, body).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
