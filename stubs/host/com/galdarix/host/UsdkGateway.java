package com.galdarix.host;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device cloud gateway (part of the device stand-in). A loopback server on
 * 127.0.0.1 (free port), newline-delimited JSON, reached by the shadow of CloudControlNative: a
 * user session opens with {"user_login_req":{clientId, token}} and is answered with
 * cloud_state_notify CONNECTED and a device_add_notify for each appliance added here (they come
 * in as remote devices); {"device_login_req":{devId}} opens a relay to that appliance and every
 * other request carrying a devId is relayed to it, its answers and pushes coming back (the
 * shadow's channel marks them module "cloud"). cloud_bind_device_req binds an appliance that is
 * there (answer errNo 0 and a bind push), else answers device offline. Bind and unbind pushes are sent when a test or the
 * HTTP stand-in asks.
 */
public final class UsdkGateway implements Closeable {

    private final ServerSocket server;
    private final List<UsdkAppliance> devices = Collections.synchronizedList(new ArrayList<UsdkAppliance>());
    private final List<PrintWriter> sessions = Collections.synchronizedList(new ArrayList<PrintWriter>());
    /** Every message a user session sent, as JSON text. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public UsdkGateway() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The appliance is bound to the account: it comes in as a remote device. */
    public void addDevice(UsdkAppliance appliance) {
        devices.add(appliance);
    }

    public void pushBind(String devId, String typeId, String token) {
        pushAll("device_bind_notify", "devId", devId, "typeId", typeId, "token", token);
    }

    public void pushUnbind(String devId, String token) {
        pushAll("device_unbind_notify", "devId", devId, "token", token);
    }

    private void pushAll(String root, String... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
            synchronized (sessions) {
                for (PrintWriter out : sessions) {
                    send(out, new JSONObject().put(root, body).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(Socket socket) {
        final Map<String, PrintWriter> relays = new ConcurrentHashMap<>();
        PrintWriter out = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = new PrintWriter(socket.getOutputStream(), true);
            sessions.add(out);
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
                JSONObject msg = new JSONObject(line);
                String root = msg.keys().next();
                JSONObject body = msg.getJSONObject(root);
                if ("user_login_req".equals(root)) {
                    send(out, new JSONObject().put("cloud_state_notify",
                            new JSONObject().put("state", "CONNECTED").put("errNo", 0)).toString());
                    synchronized (devices) {
                        for (UsdkAppliance a : devices) {
                            send(out, new JSONObject().put("device_add_notify", new JSONObject()
                                    .put("devId", a.devId).put("uplusId", a.uplusId).put("online", 1)).toString());
                        }
                    }
                } else if ("cloud_bind_device_req".equals(root)) {
                    // a configured appliance that reached the cloud is bound to the session's user
                    UsdkAppliance a = UsdkAppliance.find(body.optString("devId"));
                    send(out, new JSONObject().put("cloud_bind_device_resp", new JSONObject()
                            .put("sn", body.optInt("sn")).put("errNo", a == null ? ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE.getErrorId() : 0)).toString());
                    if (a != null) {
                        pushBind(a.devId, a.uplusId, body.optString("token"));
                    }
                } else if ("device_login_req".equals(root)) {
                    UsdkAppliance a = UsdkAppliance.find(body.optString("devId"));
                    if (a != null && !relays.containsKey(a.devId)) {
                        relays.put(a.devId, relay(a, out));
                    }
                } else if ("device_logout_req".equals(root)) {
                    PrintWriter link = relays.remove(body.optString("devId"));
                    if (link != null) {
                        link.close();
                    }
                } else if (body.has("devId") && relays.containsKey(body.getString("devId"))) {
                    send(relays.get(body.getString("devId")), line);
                }
            }
        } catch (IOException | JSONException e) {
            // session closed
        } finally {
            if (out != null) {
                sessions.remove(out);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens a link to the appliance and copies what it sends back to the session. */
    private PrintWriter relay(UsdkAppliance appliance, final PrintWriter session) throws IOException, JSONException {
        final Socket link = new Socket("127.0.0.1", appliance.getPort());
        PrintWriter toAppliance = new PrintWriter(link.getOutputStream(), true);
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        send(session, line);
                    }
                } catch (IOException ignored) {
                }
            }
        });
        send(toAppliance, new JSONObject().put("device_login_req",
                new JSONObject().put("devId", appliance.devId)).toString());
        return toAppliance;
    }

    private static void send(PrintWriter out, String line) {
        synchronized (out) {
            out.println(line);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "usdk-gateway");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
