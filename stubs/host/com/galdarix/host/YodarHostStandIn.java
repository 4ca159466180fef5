package com.galdarix.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Yodar background-music host's LAN protocol: UDP on 127.0.0.1:10061 (the app
 * reaches it through host.yodar). Every frame ends with the XOR of all bytes before it; a frame
 * with a wrong XOR or length gets no reply. Frames: 0xCE 0x00 (search) gets 0xEF, address,
 * length (2 bytes), controller count, the slot given to this controller (0xFF when 8 are
 * registered); 0xCF address (heartbeat) gets 0xCF, address, 0 (alive); 0x0F address,
 * length hi/lo (frame length),
 * UTF-8 JSON {call, tag, arg} gets a 0x0F frame {tag, code, arg} built from the host's state:
 * a song catalogue, the cloud tree (charts under "排行榜", tags under "分类/热门"), the local
 * tree, the play list and favourites, search, source, its Wi-Fi AP list and WAN MAC.
 * With a uSDK device attached ({@link #device}), playing a song or changing the source sets its
 * attributes (song, singer, playStatus, source), a playCtrl write moves to the next or previous
 * song and a favourite write adds or drops the song; wifi.set stores the network and puts the
 * device on the LAN stand-in.
 */
public final class YodarHostStandIn implements Closeable {

    public static final int PORT = 10061;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Every JSON call received, as text. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Registered controllers (their addresses); the host takes at most 8. */
    public final Set<String> controllers = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** The catalogue: {id, name, artist, type:"0"}. */
    public final List<JSONObject> songs = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Networks the host sees: {ssid, encryption, quality}. */
    public final List<JSONObject> apList = Collections.synchronizedList(new ArrayList<JSONObject>());
    public volatile String wanMac = "0007A8170099";
    /** The network given by wifi.set: {ssid, encryption, key}. */
    public volatile JSONObject joined;
    /** The host as a uSDK device (may be null). */
    public volatile UsdkAppliance device;

    private final List<JSONObject> playList = new ArrayList<>();
    private final List<JSONObject> favourites = new ArrayList<>();
    private int current = -1;
    private boolean local;
    private final DatagramSocket socket;

    public YodarHostStandIn() throws Exception {
        socket = new DatagramSocket(PORT, InetAddress.getByName("127.0.0.1"));
        for (int i = 1; i <= 25; i++) {
            songs.add(node(1000 + i, "Song " + i, "0").put("artist", "Singer " + i));
            playList.add(songs.get(i - 1));
        }
        for (int i = 1; i <= 3; i++) {
            apList.add(new JSONObject().put("ssid", "Home-" + i).put("encryption", "wpa2").put("quality", String.valueOf(90 - i * 10)));
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "yodar-host");
        t.setDaemon(true);
        t.start();
    }

    /** Attaches the host's uSDK device and starts following its writes. */
    public void attach(UsdkAppliance appliance) {
        device = appliance;
        appliance.onWrite = new UsdkAppliance.WriteListener() {
            @Override
            public void written(String name, String value) {
                synchronized (YodarHostStandIn.this) {
                    if ("playCtrl".equals(name) && !playList.isEmpty()) {
                        int step = "2".equals(value) ? 1 : -1;
                        play((Math.max(current, 0) + step + playList.size()) % playList.size());
                    } else if ("favourite".equals(name) && current >= 0) {
                        JSONObject song = playList.get(current);
                        favourites.remove(song);
                        if ("1".equals(value)) {
                            favourites.add(song);
                        }
                    }
                }
            }
        };
    }

    private static JSONObject node(int id, String name, String type) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("type", type);
    }

    private void serve() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] frame = new byte[p.getLength()];
                System.arraycopy(p.getData(), 0, frame, 0, frame.length);
                byte[] reply = handle(frame, p.getAddress().getHostAddress());
                if (reply != null) {
                    send(reply, p.getSocketAddress());
                }
            } catch (Exception e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void send(byte[] body, SocketAddress to) throws Exception {
        byte[] frame = new byte[body.length + 1];
        System.arraycopy(body, 0, frame, 0, body.length);
        frame[body.length] = xor(body, body.length);
        socket.send(new DatagramPacket(frame, frame.length, to));
    }

    private static byte xor(byte[] b, int n) {
        int x = 0;
        for (int i = 0; i < n; i++) {
            x ^= b[i] & 0xFF;
        }
        return (byte) x;
    }

    private synchronized byte[] handle(byte[] f, String from) throws Exception {
        if (f.length < 3 || xor(f, f.length - 1) != f[f.length - 1]) {
            return null;
        }
        switch (f[0]) {
            case (byte) 0xCE:
                // the same controller (IP address) keeps its slot
                int slot = new ArrayList<>(controllers).indexOf(from);
                if (slot < 0 && controllers.size() < 8) {
                    controllers.add(from);
                    slot = controllers.size() - 1;
                }
                return new byte[]{(byte) 0xEF, 0, 0, 7, (byte) controllers.size(), (byte) (slot < 0 ? 0xFF : slot)};
            case (byte) 0xCF:
                return new byte[]{(byte) 0xCF, f[1], 0};
            case 0x0F:
                if (f.length < 6 || (((f[2] & 0xFF) << 8) | (f[3] & 0xFF)) != f.length) {
                    return null;
                }
                String text = new String(f, 4, f.length - 5, UTF8);
                calls.add(text);
                JSONObject call = new JSONObject(text);
                JSONObject ack = new JSONObject().put("tag", call.optString("tag"));
                JSONObject arg = answer(call.optString("call"), call.optJSONObject("arg"));
                ack.put("code", arg == null ? 1 : 0).put("arg", arg == null ? new JSONObject() : arg);
                byte[] json = ack.toString().getBytes(UTF8);
                byte[] out = new byte[json.length + 4];
                out[0] = 0x0F;
                out[1] = f[1];
                out[2] = (byte) ((out.length + 1) >> 8);
                out[3] = (byte) (out.length + 1);
                System.arraycopy(json, 0, out, 4, json.length);
                return out;
            default:
                return null;
        }
    }

    /** The reply's arg, or null for a call the host refuses (code 1). */
    private JSONObject answer(String call, JSONObject arg) throws Exception {
        if (arg == null) {
            arg = new JSONObject();
        }
        switch (call) {
            case "media.list":
                return page("like".equals(arg.optString("name")) ? favourites : playList, 0, arg);
            case "cloud.list":
                List<JSONObject> children = children(arg.optInt("id"));
                return children == null ? null : page(children, arg.optInt("id"), arg);
            case "media.search":
                List<JSONObject> found = new ArrayList<>();
                String key = arg.optString("key");
                for (JSONObject song : songs) {
                    if (song.getString("name").contains(key) || song.getString("artist").contains(key)) {
                        found.add(song);
                    }
                }
                return page(found, 0, arg);
            case "media.play":
                for (int i = 0; i < songs.size(); i++) {
                    if (songs.get(i).getInt("id") == arg.optInt("id")) {
                        if (!playList.contains(songs.get(i))) {
                            playList.clear();
                            playList.addAll(songs);
                        }
                        play(playList.indexOf(songs.get(i)));
                        return new JSONObject();
                    }
                }
                return null;
            case "media.source":
                // 0 is the local store (source attribute 2), 5 the cloud (6)
                local = arg.optInt("source") == 0;
                set("source", local ? "2" : "6");
                return new JSONObject();
            case "wifi.aplist":
                JSONObject aps = page(apList, 0, arg);
                aps.put("apList", aps.remove("nodeList"));
                return aps;
            case "wifi.info":
                return new JSONObject().put("wan", new JSONObject().put("mac", wanMac));
            case "wifi.set":
                joined = arg.getJSONObject("wan");
                if (device != null && UsdkLanStandIn.running() != null) {
                    UsdkLanStandIn.running().comeOnline(device.discoveryNotify());
                }
                return new JSONObject();
            default:
                return null;
        }
    }

    /** The cloud or (after media.source 0) local tree below a node; null for an unknown node. */
    private List<JSONObject> children(int id) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        if (local) {
            if (id == 0) {
                list.add(node(11, "本地音乐", "1"));
            } else if (id == 11) {
                list.addAll(songs.subList(0, 12));
            } else {
                return null;
            }
        } else if (id == 0) {
            list.add(node(1, "排行榜", "1"));
            list.add(node(2, "分类", "1"));
        } else if (id == 1 || id == 3) {
            for (int i = 1; i <= 12; i++) {
                list.add(node(id * 100 + i, (id == 1 ? "榜单 " : "标签 ") + i, "1"));
            }
        } else if (id == 2) {
            list.add(node(3, "热门", "1"));
        } else if (id > 100 && id <= 312) {
            // a chart or tag: the catalogue, starting at a different song for each
            for (int i = 0; i < songs.size(); i++) {
                list.add(songs.get((i + id) % songs.size()));
            }
        } else {
            return null;
        }
        return list;
    }

    private static JSONObject page(List<JSONObject> all, int id, JSONObject arg) throws JSONException {
        int begin = arg.optInt("begin");
        int size = arg.optInt("size", 10);
        JSONArray nodes = new JSONArray();
        for (int i = begin; i < all.size() && i < begin + size; i++) {
            nodes.put(all.get(i));
        }
        return new JSONObject().put("id", id).put("begin", begin).put("total", all.size()).put("nodeList", nodes);
    }

    private void play(int index) {
        current = index;
        try {
            JSONObject song = playList.get(index);
            set("song", song.getString("name"));
            set("singer", song.getString("artist"));
            set("playStatus", "1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(String name, String value) {
        if (device != null) {
            device.setAttribute(name, value);
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
