/*
 * start() binds the loopback port only on its first successful call and later calls return the
 * same instance; if binding fails it throws and keeps no instance. One daemon thread accepts
 * connections and hands each to its own daemon thread running serve(), which reads frames until
 * the stream fails or closes. Each frame is queued in received before answer() runs under the
 * instance lock, which send() also takes, so replies from different connections don't interleave.
 * The reply serial counts from 1 across all connections and ignores the request's sn. A command
 * that answer() does not handle is recorded but gets no reply.
 */
package com.galdarix.host;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the home gateway's local CAE agent (proxy) that cn.lanberix.uhome.net.CaeConnection
 * reaches at 127.0.0.1:7080. Not the vendor's agent: a small TCP server speaking the frame the app
 * builds (16-byte header cmd int32, ctrl int16, check int16, sn int32, len int32, then len body
 * bytes; big-endian, as UHomeUtil) and answering each request with request + 1. It keeps one gateway
 * with rooms, scenes and a device table: an operation (24011) changes what a status query (24013)
 * reads back, and a change of an attribute under a report condition (24017) is pushed (24025);
 * the id lists (24055, 24057) give the devices it holds.
 * Every request received is kept in {@link #received} for tests.
 */
public class CaeAgentStandIn {

    public static final int PORT = 7080;
    private static CaeAgentStandIn instance;

    /** Requests received: cmd and body. */
    public final LinkedBlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();
    /** Gates pushed after a search: id, version, ip, name, online. */
    public final List<String[]> gates = new ArrayList<String[]>();
    public final Map<String, String> users = new LinkedHashMap<String, String>();
    public final Map<String, Integer> rooms = new LinkedHashMap<String, Integer>();
    public final List<String> scenes = new ArrayList<String>();
    /** Device id to its attributes (name to value). */
    public final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
    /** Device id to its name (UTF-8 on the wire, as all strings here); a device without one is named by its id. */
    public final Map<String, String> deviceNames = new LinkedHashMap<String, String>();
    private final Map<String, Integer> reportConditions = new LinkedHashMap<String, Integer>();
    private int sn;
    private int appsids;

    public static synchronized CaeAgentStandIn start() throws IOException {
        if (instance == null) {
            final ServerSocket server = new ServerSocket(PORT, 5, InetAddress.getByName("127.0.0.1"));
            instance = new CaeAgentStandIn();
            Thread accept = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            final Socket socket = server.accept();
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    instance.serve(socket);
                                }
                            });
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "cae-agent");
            accept.setDaemon(true);
            accept.start();
        }
        return instance;
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int cmd = in.readInt();
                in.readShort(); // ctrl
                in.readShort(); // check
                in.readInt(); // sn
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                received.add(new Object[] {cmd, body});
                synchronized (this) {
                    answer(cmd, new Reader(body), out);
                }
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    private void answer(int cmd, Reader req, OutputStream out) throws IOException {
        Body b = new Body();
        switch (cmd) {
        case 24001: // SEARCH_GATE_LIST
            send(out, 24002, b.i(0));
            Body push = new Body().i(gates.size());
            for (String[] g : gates) {
                push.s(g[0], 32).s(g[1], 8).s(g[2], 32).s(g[3], 64).c(0).c("1".equals(g[4]) ? 1 : 0);
            }
            send(out, 24045, push);
            break;
        case 24003: { // REGISTER_GATE
            String gateId = req.s(32);
            String user = req.s(64);
            String pwd = req.s(64);
            String[] gate = gate(gateId);
            if (gate == null || !pwd.equals(users.get(user))) {
                send(out, 24004, b.i(gate == null ? 2 : 3));
            } else {
                send(out, 24004, b.i(0).s(gate[0], 32).s(gate[2], 32).s(gate[3], 64).c(0).c(1));
            }
            break;
        }
        case 24041: { // NEW_APPSID
            String gateId = req.s(32);
            if (gate(gateId) == null) {
                send(out, 24042, b.i(2));
            } else {
                send(out, 24042, b.i(0).s("APPSID" + (++appsids), 32));
            }
            break;
        }
        case 24005: { // ROOM_LIST
            String appsid = req.s(32);
            b.s(appsid, 32).i(0).i(rooms.size());
            for (Map.Entry<String, Integer> r : rooms.entrySet()) {
                b.s(r.getKey(), 32).i(r.getValue());
            }
            send(out, 24006, b);
            break;
        }
        case 24009: { // DEVICE_LIST
            String appsid = req.s(32);
            b.s(appsid, 32).i(0).i(devices.size());
            for (Map.Entry<String, Map<String, String>> d : devices.entrySet()) {
                String name = deviceNames.get(d.getKey());
                b.s(d.getKey(), 32).i(1).s("type", 32).s(name == null ? d.getKey() : name, 32).i(1).s("", 32).i(0)
                        .s("", 64).s("", 32).i(d.getValue().size());
                for (Map.Entry<String, String> a : d.getValue().entrySet()) {
                    b.s(a.getKey(), 32).i(0).s(a.getValue(), 32).i(1).s(a.getValue(), 32);
                }
            }
            send(out, 24010, b);
            break;
        }
        case 24027: { // GET_SLIST
            String appsid = req.s(32);
            b.s(appsid, 32).i(0).i(scenes.size());
            for (String s : scenes) {
                b.s(s, 32);
            }
            send(out, 24028, b);
            break;
        }
        case 24011: { // EXECUTE_OPERATION
            String appsid = req.s(32);
            String gateId = req.s(32);
            String devId = req.s(32);
            String attr = req.s(32);
            String value = req.s(256);
            Map<String, String> dev = devices.get(devId);
            if (dev == null || !dev.containsKey(attr)) {
                send(out, 24012, b.s(appsid, 32).i(4));
                break;
            }
            dev.put(attr, value);
            send(out, 24012, b.s(appsid, 32).i(0).s(devId, 32).s(attr, 32).s(value, 32));
            Integer cond = reportConditions.get(devId + "/" + attr);
            if (cond != null) {
                send(out, 24025, new Body().s(appsid, 32).s(gateId, 32).i(0).i(1)
                        .s(devId, 32).i(1).i(cond).s(attr, 32).s(value, 32));
            }
            break;
        }
        case 24013: { // GET_DEVICE_STATUS
            String appsid = req.s(32);
            req.s(32);
            String devId = req.s(32);
            int n = req.i();
            Map<String, String> dev = devices.get(devId);
            if (dev == null) {
                send(out, 24014, b.s(appsid, 32).i(4));
                break;
            }
            b.s(appsid, 32).i(0).s(devId, 32).i(n);
            for (int i = 0; i < n; i++) {
                String attr = req.s(32);
                b.s(attr, 32).s(dev.get(attr), 32);
            }
            send(out, 24014, b);
            break;
        }
        case 24017: { // SET_REPORT_CONDITION
            String appsid = req.s(32);
            req.i();
            req.s(32);
            String devId = req.s(32);
            req.s(32);
            String attr = req.s(32);
            boolean known = devices.containsKey(devId);
            if (known) {
                reportConditions.put(devId + "/" + attr, reportConditions.size() + 1);
            }
            send(out, 24018, b.s(appsid, 32).i(known ? 0 : 4));
            break;
        }
        case 24055: { // GET_ALL_DLIST: each device id and its format (1: type as a string)
            String appsid = req.s(32);
            b.s(appsid, 32).i(0).i(devices.size());
            for (String id : devices.keySet()) {
                b.s(id, 32).c(1);
            }
            send(out, 24056, b);
            break;
        }
        case 24057: { // GET_ID_DLIST: as DEVICE_LIST, the device type as a string
            String appsid = req.s(32);
            b.s(appsid, 32).i(0).i(devices.size());
            for (Map.Entry<String, Map<String, String>> d : devices.entrySet()) {
                String name = deviceNames.get(d.getKey());
                b.s(d.getKey(), 32).i(1).s("type", 32).s(name == null ? d.getKey() : name, 32).s("type", 32).s("", 32).i(0)
                        .s("", 64).s("", 32).i(d.getValue().size());
                for (Map.Entry<String, String> a : d.getValue().entrySet()) {
                    b.s(a.getKey(), 32).i(0).s(a.getValue(), 32).i(1).s(a.getValue(), 32);
                }
            }
            send(out, 24058, b);
            break;
        }
        default:
            break;
        }
    }

    private String[] gate(String id) {
        for (String[] g : gates) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Writes one frame; header and body go out in one write. */
    public synchronized void send(OutputStream out, int cmd, Body body) throws IOException {
        byte[] data = body.bytes.toByteArray();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(frame);
        d.writeInt(cmd);
        d.writeShort(0);
        d.writeShort(0);
        d.writeInt(++sn);
        d.writeInt(data.length);
        d.write(data);
        out.write(frame.toByteArray());
        out.flush();
    }

    /** Body builder: zero-padded strings, big-endian int32, single bytes. */
    public static class Body {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public Body s(String value, int width) {
            byte[] field = new byte[width];
            byte[] v = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(v, 0, field, 0, Math.min(v.length, width));
            bytes.write(field, 0, width);
            return this;
        }

        public Body i(int value) {
            bytes.write(value >>> 24);
            bytes.write(value >>> 16);
            bytes.write(value >>> 8);
            bytes.write(value);
            return this;
        }

        public Body c(int value) {
            bytes.write(value);
            return this;
        }
    }

    /** Body reader matching Body. */
    public static class Reader {
        private final byte[] body;
        private int pos;

        public Reader(byte[] body) {
            this.body = body;
        }

        public String s(int width) {
            int end = pos;
            while (end < pos + width && body[end] != 0) {
                end++;
            }
            String value = new String(body, pos, end - pos, StandardCharsets.UTF_8);
            pos += width;
            return value;
        }

        public int i() {
            int v = ((body[pos] & 0xff) << 24) | ((body[pos + 1] & 0xff) << 16)
                    | ((body[pos + 2] & 0xff) << 8) | (body[pos + 3] & 0xff);
            pos += 4;
            return v;
        }
    }
}
