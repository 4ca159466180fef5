package com.galdarix.host;

import com.galdarix.uhome.usdk.base.service.BaseNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the device stand-in: one line-based JSON link from a shadowed uSDK JNI class to the
 * loopback appliance or gateway. Each line that comes back is handed to the Java side as the
 * native layer would: Base64 (no wrap) to BaseNative.callback, on the link's reader thread.
 */
final class UsdkNativeLink {

    private final Socket socket;
    private final PrintWriter out;

    UsdkNativeLink(String host, int port, final BaseNative target) throws IOException {
        socket = new Socket(host, port);
        out = new PrintWriter(socket.getOutputStream(), true);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        target.callback(Base64.getEncoder().encodeToString(line.getBytes(StandardCharsets.UTF_8)));
                    }
                } catch (IOException ignored) {
                }
            }
        }, "usdk-native-link");
        reader.setDaemon(true);
        reader.start();
    }

    synchronized void send(String json) {
        out.println(json.replace('\n', ' '));
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
