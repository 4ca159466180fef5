package com.galdarix.host;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the CCTV platform's media relay (TCP, 127.0.0.1 only; same framing as the control
 * server). After the handshake (msgType 1 realm 2 {pwd, sxtId}) for a stream it serves, it sends
 * 10 frames a second: version byte 1, a 28-byte little-endian header and H.264 made by jcodec's
 * encoder from a picture of one solid colour (the stream's). Live streams carry the live header
 * (hdr, pts, size, width|height|key, size KB|index, 2 reserved); recorded streams (playback ids
 * handed out by the control server) the recorded header (dts, pts, size, flags, index, packed
 * date, checksum). It answers heartbeats (msgType 0), pauses (5), resumes (6) and jumps (4,
 * {jumptime}: the next frame is a key frame).
 */
public final class CctvMediaRelay {

    public static final int WIDTH = 160;
    public static final int HEIGHT = 112;

    private final ServerSocket socket;
    /** stream id (camera id or playback id) -> {colour, recorded ? 1 : 0} */
    private final Map<String, int[]> streams = new ConcurrentHashMap<String, int[]>();
    /** Every request received, in order */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Video frames sent */
    public final AtomicInteger framesSent = new AtomicInteger();

    public CctvMediaRelay() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("cctv-relay") {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = socket.accept();
                        new Thread("cctv-relay-session") {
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

    public void addStream(String id, int colour, boolean recorded) {
        streams.put(id, new int[] {colour, recorded ? 1 : 0});
    }

    private static final class Session {
        volatile boolean open = true;
        volatile boolean paused;
        volatile boolean forceKey;
    }

    private void serve(final Socket client) {
        final Session session = new Session();
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            final OutputStream out = client.getOutputStream();
            while (true) {
                JSONObject request = new JSONObject(new String(CctvControlServer.readFrame(in, null), "GB2312"));
                received.add(request);
                int msgType = request.has("msgType") ? request.getInt("msgType") : request.optInt("msgType ", -1);
                switch (msgType) {
                    case 0:
                        reply(out, new JSONObject().put("msgType", 0));
                        break;
                    case 1: {
                        final int[] stream = streams.get(request.getJSONObject("params").optString("sxtId"));
                        reply(out, new JSONObject().put("msgType", 1)
                                .put("params", new JSONObject().put("result", stream != null ? 1 : 0)));
                        if (stream != null) {
                            new Thread("cctv-relay-video") {
                                @Override
                                public void run() {
                                    sendVideo(out, session, stream[0], stream[1] == 1);
                                }
                            }.start();
                        }
                        break;
                    }
                    case 4:
                        session.forceKey = true;
                        break;
                    case 5:
                        session.paused = true;
                        break;
                    case 6:
                        session.paused = false;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // connection closed
        } finally {
            session.open = false;
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void reply(OutputStream out, JSONObject json) throws IOException {
        CctvControlServer.writeFrame(out, 0, json.toString().getBytes("UTF-8"));
    }

    private void sendVideo(OutputStream out, Session session, int colour, boolean recorded) {
        H264Encoder encoder = H264Encoder.createH264Encoder();
        Picture picture = solidPicture(colour);
        ByteBuffer buffer = ByteBuffer.allocate(WIDTH * HEIGHT * 3);
        int index = 0;
        try {
            while (session.open) {
                Thread.sleep(100);
                if (session.paused) {
                    continue;
                }
                buffer.clear();
                boolean key = index == 0 || session.forceKey;
                session.forceKey = false;
                ByteBuffer h264;
                if (key) {
                    h264 = encoder.encodeIDRFrame(picture, buffer);
                } else {
                    VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, buffer);
                    h264 = frame.getData();
                    key = frame.isKeyFrame();
                }
                byte[] data = new byte[h264.remaining()];
                h264.get(data);
                int flags = WIDTH | (HEIGHT << 12) | ((key ? 1 : 0) << 24);
                int[] header;
                if (recorded) {
                    Calendar now = Calendar.getInstance();
                    int date = (now.get(Calendar.YEAR) - 2000) | ((now.get(Calendar.MONTH) + 1) << 6)
                            | (now.get(Calendar.DAY_OF_MONTH) << 10) | (now.get(Calendar.HOUR_OF_DAY) << 15)
                            | (now.get(Calendar.MINUTE) << 20) | (now.get(Calendar.SECOND) << 26);
                    int checksum = 0;
                    for (byte b : data) {
                        checksum += b & 0xff;
                    }
                    header = new int[] {index * 100, index * 100, data.length, flags, index << 14, date, checksum};
                } else {
                    header = new int[] {0, index * 100, data.length, flags,
                            ((data.length >> 10) & 0x3fff) | (index << 14), 0, 0};
                }
                ByteBuffer payload = ByteBuffer.allocate(28 + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                for (int word : header) {
                    payload.putInt(word);
                }
                payload.put(data);
                CctvControlServer.writeFrame(out, 1, payload.array());
                framesSent.incrementAndGet();
                index++;
            }
        } catch (Exception e) {
            // connection closed
        }
    }

    /** A YUV 4:2:0 (full range) picture of one RGB colour; jcodec keeps samples as value - 128. */
    private static Picture solidPicture(int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        int y = Math.round(0.299f * r + 0.587f * g + 0.114f * b);
        int u = Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b) + 128;
        int v = Math.round(0.5f * r - 0.418688f * g - 0.081312f * b) + 128;
        Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
        java.util.Arrays.fill(picture.getPlaneData(0), (byte) (Math.min(255, y) - 128));
        java.util.Arrays.fill(picture.getPlaneData(1), (byte) (Math.min(255, Math.max(0, u)) - 128));
        java.util.Arrays.fill(picture.getPlaneData(2), (byte) (Math.min(255, Math.max(0, v)) - 128));
        return picture;
    }
}
