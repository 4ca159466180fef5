package com.galdarix.host;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CCTV platform's control server (TCP, 127.0.0.1 only), reached at the address
 * the master-controller stand-in hands out. Frames: int32 little-endian length (payload + 2),
 * version byte, payload, end byte; payload = GB2312 JSON {msgType, id, realm, params}. It keeps a
 * user table (password as upper-case MD5 hex), nodes with cameras, and answers login (2), node
 * list (3), cameras of a node (4), camera info (5), playback query (6) and heartbeats (1), each
 * reply with the id of its request. Every
 * camera is reported expired (expiredList "0") unless the caller marked it paid, as a billing
 * stand-in answers unpaid. Media addresses point at the media-relay stand-in.
 */
public final class CctvControlServer {

    public static final class Camera {
        public final String id;
        public final String name;
        public boolean alive = true;
        public boolean paid;
        public boolean recorded;
        public int colour;

        Camera(String id, String name, int colour) {
            this.id = id;
            this.name = name;
            this.colour = colour;
        }
    }

    static final class Node {
        final String id;
        final String name;
        final List<Camera> cameras = new ArrayList<Camera>();

        Node(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final ServerSocket socket;
    private final CctvMediaRelay relay;
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    private final Map<String, Integer> userIds = new LinkedHashMap<String, Integer>();
    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private int playbackCount;
    /** Every request received, in order */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    public CctvControlServer(CctvMediaRelay relay) throws IOException {
        this.relay = relay;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("cctv-control") {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = socket.accept();
                        new Thread("cctv-control-session") {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public synchronized void addUser(String name, String password, int userId) {
        passwords.put(name, md5Hex(password));
        userIds.put(name, userId);
    }

    public synchronized void addNode(String id, String name) {
        nodes.put(id, new Node(id, name));
    }

    public synchronized Camera addCamera(String nodeId, String id, String name, int colour) {
        Camera camera = new Camera(id, name, colour);
        nodes.get(nodeId).cameras.add(camera);
        relay.addStream(id, colour, false);
        return camera;
    }

    private synchronized Camera camera(String id) {
        for (Node node : nodes.values()) {
            for (Camera camera : node.cameras) {
                if (camera.id.equals(id)) {
                    return camera;
                }
            }
        }
        return null;
    }

    private void serve(Socket client) {
        int loggedIn = -1;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                byte[] payload = readFrame(in, null);
                JSONObject request = new JSONObject(new String(payload, "GB2312"));
                received.add(request);
                // the client writes its heartbeat under the key "msgType " (trailing space)
                int msgType = request.has("msgType") ? request.getInt("msgType") : request.optInt("msgType ", -1);
                JSONObject params = request.optJSONObject("params");
                JSONObject reply = new JSONObject();
                reply.put("msgType", msgType);
                // every reply, the heartbeat's too, carries the id of its request (the client reads it)
                reply.put("id", request.optInt("id"));
                if (msgType != 1) {
                    reply.put("params", params = answer(msgType, params == null ? new JSONObject() : params, loggedIn));
                    if (msgType == 2 && params.getInt("status") == 1) {
                        loggedIn = params.getInt("userId");
                    }
                }
                writeFrame(out, 0, reply.toString().getBytes("GB2312"));
            }
        } catch (Exception e) {
            // connection closed
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized JSONObject answer(int msgType, JSONObject params, int loggedIn) throws Exception {
        JSONObject p = new JSONObject();
        switch (msgType) {
            case 2: {
                String user = params.optString("userName");
                boolean ok = passwords.containsKey(user) && passwords.get(user).equals(params.optString("password"));
                p.put("status", ok ? 1 : 0);
                // a refused login carries userId too, as the client reads it from every login reply: -1, no user
                p.put("userId", ok ? userIds.get(user) : -1);
                break;
            }
            case 3: {
                boolean ok = loggedIn >= 0 && String.valueOf(loggedIn).equals(params.optString("userId"));
                p.put("status", ok ? 1 : 0);
                StringBuilder names = new StringBuilder(), ids = new StringBuilder(), active = new StringBuilder(),
                        counts = new StringBuilder(), online = new StringBuilder();
                if (ok) {
                    for (Node node : nodes.values()) {
                        int alive = 0;
                        for (Camera camera : node.cameras) {
                            alive += camera.alive ? 1 : 0;
                        }
                        join(names, node.name);
                        join(ids, node.id);
                        join(active, alive > 0 ? "1" : "0");
                        join(counts, String.valueOf(node.cameras.size()));
                        join(online, String.valueOf(alive));
                    }
                }
                p.put("nodeNameList", names).put("nodeIdList", ids).put("activeList", active)
                        .put("cameraCountList", counts).put("cameraOnlineCountList", online);
                break;
            }
            case 4: {
                Node node = loggedIn >= 0 ? nodes.get(params.optString("nodeId")) : null;
                p.put("status", node != null ? 1 : 0);
                StringBuilder expired = new StringBuilder(), names = new StringBuilder(), ids = new StringBuilder(),
                        active = new StringBuilder(), ips = new StringBuilder(), ports = new StringBuilder();
                if (node != null) {
                    for (Camera camera : node.cameras) {
                        join(expired, camera.paid ? "1" : "0");
                        join(names, camera.name);
                        join(ids, camera.id);
                        join(active, camera.alive ? "1" : "0");
                        join(ips, "127.0.0.1");
                        join(ports, String.valueOf(relay.port()));
                    }
                }
                p.put("expiredList", expired).put("cameraNameList", names).put("cameraIdList", ids)
                        .put("activeList", active).put("transpondIPList", ips).put("transpondPortList", ports);
                break;
            }
            case 5: {
                Camera camera = loggedIn >= 0 ? camera(params.optString("cameraId")) : null;
                p.put("status", camera != null ? 1 : 0);
                p.put("transpondIP", "127.0.0.1");
                p.put("transpondPort", relay.port());
                p.put("transpondStatus", camera != null && camera.alive ? "1" : "0");
                break;
            }
            case 6: {
                Camera camera = loggedIn >= 0 ? camera(params.optString("cameraId")) : null;
                // -5 camera offline, -2 no recording
                int status = camera == null || !camera.alive ? -5 : (camera.recorded ? 1 : -2);
                p.put("status", status);
                if (status == 1) {
                    String playbackId = "pb" + (++playbackCount);
                    relay.addStream(playbackId, camera.colour, true);
                    p.put("playbackId", playbackId);
                    p.put("timeQuantum", params.optString("startTime") + "-" + params.optString("endTime"));
                    p.put("transpondIP", "127.0.0.1");
                    p.put("transpondPort", String.valueOf(relay.port()));
                }
                break;
            }
            default:
                p.put("status", 0);
        }
        return p;
    }

    private static void join(StringBuilder list, String item) {
        if (list.length() > 0) {
            list.append(';');
        }
        list.append(item);
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads one frame; returns its payload and puts the version byte in version[0] when given. */
    static byte[] readFrame(InputStream stream, int[] version) throws IOException {
        DataInputStream in = stream instanceof DataInputStream ? (DataInputStream) stream : new DataInputStream(stream);
        int len = Integer.reverseBytes(in.readInt());
        if (len < 2 || len > 0x7d000) {
            throw new EOFException("bad frame length " + len);
        }
        int v = in.readUnsignedByte();
        if (version != null) {
            version[0] = v;
        }
        byte[] payload = new byte[len - 2];
        in.readFully(payload);
        in.readUnsignedByte();
        return payload;
    }

    static void writeFrame(OutputStream out, int version, byte[] payload) throws IOException {
        byte[] frame = new byte[payload.length + 6];
        int len = payload.length + 2;
        frame[0] = (byte) len;
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) (len >> 16);
        frame[3] = (byte) (len >> 24);
        frame[4] = (byte) version;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }
}
