/*
 * Checks the CCTV client rules with plain JUnit runs under Robolectric. The framing test sends
 * length-prefixed frames through FrameDecoder, including a frame split across two reads. The queue
 * and jump tests cover FrameQueue's key-frame gate, fed directly and through VideoStreamClient.
 * Further tests cover MessageCodec's byte-order reads and its semicolon-list parsing. The last two
 * start a local relay or use the ConnectionManager singleton, to test the play-failure timer and
 * the heartbeat's activity time.
 */
package app.net.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.socket.ConnectionManager;
import app.socket.FrameDecoder;
import app.stream.DataChunk;
import app.stream.EventRecord;
import app.stream.FrameQueue;
import app.stream.MediaPacket;
import app.stream.VideoConfig;

import com.galdarix.host.CctvMediaRelay;
import com.galdarix.host.CctvStandIns;
import com.valvovio.sdk.NodeInfo;
import com.valvovio.sdk.PlayListener;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.service.TransportMetadata;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Rules the CCTV jobs rest on: framing, frame queue, byte order, list parsing, timers. */
@RunWith(RobolectricTestRunner.class)
public class CctvRulesTest {

    /**
     * Builds one wire frame: a 4-byte little-endian length equal to payload+2, a version byte, the
     * payload, then a 0 byte. For example, "ab" gives length 4 and 8 bytes in total.
     * payload.length() matches the byte count only for single-byte characters, so callers pass
     * ASCII.
     */
    private static byte[] frame(int version, String payload) {
        ByteBuffer b = ByteBuffer.allocate(payload.length() + 6).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(payload.length() + 2).put((byte) version).put(payload.getBytes()).put((byte) 0);
        return b.array();
    }

    /**
     * Decodes a chunk's bytes with the platform default charset; this is enough for the ASCII
     * payloads used here.
     */
    private static String text(Object chunk) {
        return new String(((DataChunk) chunk).getData());
    }

    /**
     * Checks that one read holding two whole frames plus 3 bytes of a third yields exactly two
     * chunks. The 3 leftover bytes must be kept until the rest arrives. A length over the limit
     * must throw.
     */
    @Test
    public void frameDecoderSplitsWritesAndKeepsHalfFrames() throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        // a stream transport: reads may end inside a frame
        TransportMetadata dummy = session.getTransportMetadata();
        session.setTransportMetadata(new DefaultTransportMetadata(dummy.getProviderName(), dummy.getName(), false, true,
                dummy.getAddressType(), dummy.getSessionConfigType(), Object.class));
        FrameDecoder decoder = new FrameDecoder();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(frame(0, "ab"));
        wire.write(frame(1, "xyz"));
        byte[] third = frame(0, "q");
        // Only 3 bytes of the third frame are sent, which is less than even its 4-byte length
        // field, so the decoder must buffer rather than emit.
        wire.write(third, 0, 3);
        decoder.decode(session, IoBuffer.wrap(wire.toByteArray()), session.getDecoderOutput());
        assertEquals(2, session.getDecoderOutputQueue().size());
        assertEquals("ab", text(session.getDecoderOutputQueue().poll()));
        DataChunk video = (DataChunk) session.getDecoderOutputQueue().poll();
        // The version byte 1 of the second frame comes back through getSize(), which is how
        // liveFrame below marks a chunk as video.
        assertEquals(1, video.getSize());
        assertEquals("xyz", new String(video.getData()));
        // Feeding the remaining bytes must complete the frame, which proves the partial bytes were
        // kept between decode calls.
        decoder.decode(session, IoBuffer.wrap(third, 3, third.length - 3), session.getDecoderOutput());
        assertEquals("q", text(session.getDecoderOutputQueue().poll()));

        // Declares 0x7d001 bytes, one above the 0x7d000 limit. A fresh session is used so no
        // buffered bytes from above take part.
        ByteBuffer tooLong = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0x7d001);
        try {
            decoder.decode(new ProtocolCodecSession(), IoBuffer.wrap(tooLong.array()), session.getDecoderOutput());
            fail("length above 0x7d000 accepted");
        } catch (Exception expected) {
        }
    }

    /**
     * Builds a packet with only its key-frame flag set; nothing else in these queue tests is read.
     */
    private static MediaPacket packet(boolean key) {
        MediaPacket packet = new MediaPacket();
        packet.setKeyFrame(key);
        return packet;
    }

    /**
     * Checks the queue's gate. A non-key packet is refused while nothing is queued, and a key
     * packet opens the queue. When 200 packets are held, the next add returns false, empties the
     * queue and resets the key count, so a key frame is needed again.
     */
    @Test
    public void frameQueueStartsAtKeyFrameAndClearsWhenFull() {
        FrameQueue queue = new FrameQueue();
        assertFalse(queue.add(packet(false), 0));
        assertTrue(queue.add(packet(true), 0));
        for (int i = 1; i < 200; i++) {
            queue.add(packet(false), 0);
        }
        assertEquals(200, queue.getSize());
        assertEquals(1, queue.getKeyFrameCount());
        // This is the 201st add; here it clears the queue instead of storing the packet.
        assertFalse(queue.add(packet(false), 0));
        assertEquals(0, queue.getSize());
        assertEquals(0, queue.getKeyFrameCount());
        assertTrue(queue.add(packet(true), 0));
    }

    /** A live video frame: 28-byte little-endian header, then the payload. */
    private static DataChunk liveFrame(boolean key) {
        // Allocates 32 bytes: seven header ints (28 bytes) and a 4-byte payload.
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // The fourth int packs 16 in its low bits, 16 again from bit 12 and the key flag at bit
        // 24. The fifth packs 3 from bit 14 and 1 in its low bits. The test below reads these back
        // as stream id 16 and frame index 3.
        b.putInt(0).putInt(40).putInt(4).putInt(16 | (16 << 12) | (key ? 1 << 24 : 0)).putInt((3 << 14) | 1)
                .putInt(0).putInt(0).putInt(0x01000000);
        DataChunk chunk = new DataChunk();
        // Size 1 is the version value that FrameDecoder reports for video frames.
        chunk.setSize(1);
        chunk.setData(b.array());
        return chunk;
    }

    /**
     * Checks the jump rule. After sendMessage with a time string, a non-key frame is dropped and
     * the next key frame is queued again. The first queued packet keeps the header values 16 and 3
     * and gets the label "1KB".
     */
    @Test
    public void jumpMakesTheQueueWaitForAKeyFrame() {
        FrameQueue queue = new FrameQueue();
        // The listener is null, so this path must not need play callbacks.
        VideoStreamClient client = new VideoStreamClient(queue, null);
        client.onMessage(liveFrame(true));
        client.onMessage(liveFrame(false));
        assertEquals(2, queue.getSize());
        client.sendMessage("2026-12-01 08:30:00");
        client.onMessage(liveFrame(false));
        // The count is still 2 because the non-key frame after the jump was dropped.
        assertEquals(2, queue.getSize());
        client.onMessage(liveFrame(true));
        assertEquals(3, queue.getSize());
        MediaPacket first = queue.poll();
        assertEquals(16, first.getStreamId());
        assertEquals(3, first.getFrameIndex());
        assertEquals("1KB", first.getLabel());
    }

    /**
     * Checks readUInt32 on the bytes 01 02 03 04 ff. The boolean picks little-endian (true) or
     * big-endian (false). The result is an unsigned long, so 0xff040302 stays positive. A read
     * past the end, or a null array, gives -1, which no real 32-bit value can equal.
     */
    @Test
    public void readUInt32ByteOrders() {
        byte[] bytes = {1, 2, 3, 4, (byte) 0xff};
        assertEquals(0x04030201L, MessageCodec.readUInt32(bytes, 0, 4, true));
        assertEquals(0x01020304L, MessageCodec.readUInt32(bytes, 0, 4, false));
        assertEquals(0xff040302L, MessageCodec.readUInt32(bytes, 1, 4, true));
        assertEquals(0x020304ffL, MessageCodec.readUInt32(bytes, 1, 4, false));
        // Reading from offset 2 needs 4 bytes up to index 6, but the array has 5 bytes, so the
        // result is -1.
        assertEquals(-1L, MessageCodec.readUInt32(bytes, 2, 4, true));
        assertEquals(-1L, MessageCodec.readUInt32(null, 0, 4, true));
    }

    /**
     * Checks that lists of different lengths still give one entry per id. A missing item becomes
     * "" for text, false for flags and 0 for counts. For cameras, the expired flag is the reverse
     * of its item ("1" gives false), and the reply's top-level id is copied into every entry.
     */
    @Test
    public void listsOfUnequalLength() throws Exception {
        // There are two ids but only one name and one count, so n2 gets the defaults.
        LinkedList nodes = MessageCodec.parseNodeList(new JSONObject("{\"params\":{\"nodeNameList\":\"A\","
                + "\"nodeIdList\":\"n1;n2\",\"activeList\":\"1;0\",\"cameraCountList\":\"3\",\"cameraOnlineCountList\":\"1\"}}"));
        assertEquals(2, nodes.size());
        NodeInfo n1 = (NodeInfo) nodes.get(0);
        NodeInfo n2 = (NodeInfo) nodes.get(1);
        assertEquals("A", n1.getsNodeName());
        assertEquals(3, n1.getnSxtCount());
        assertEquals(1, n1.getnAliveCount());
        assertEquals("n2", n2.getsNodeId());
        assertEquals("", n2.getsNodeName());
        assertFalse(n2.getbIsAlive());
        assertEquals(0, n2.getnSxtCount());

        LinkedList cameras = MessageCodec.parseCameraList(new JSONObject("{\"id\":9,\"params\":{\"expiredList\":\"1;0\","
                + "\"cameraNameList\":\"A;B\",\"cameraIdList\":\"c1;c2\",\"activeList\":\"1;1\","
                + "\"transpondIPList\":\"127.0.0.1\",\"transpondPortList\":\"9000;9001\"}}"));
        NodeInfo c1 = (NodeInfo) cameras.get(0);
        NodeInfo c2 = (NodeInfo) cameras.get(1);
        assertFalse(c1.getbExpired());
        assertTrue(c2.getbExpired());
        assertEquals("127.0.0.1", c1.getsMediaIP());
        assertEquals("", c2.getsMediaIP());
        assertEquals(9001, c2.getnMediaPort());
        // Comes from the top-level "id" 9, not from any list.
        assertEquals(9, c2.getnCmdId());
    }

    /**
     * Checks that entry i takes item i from every list. A datetime containing a space stays whole,
     * because only ';' splits items.
     */
    @Test
    public void recordListKeepsEachEntrysItems() throws Exception {
        LinkedList records = MessageCodec.parseRecordList(new JSONObject("{\"params\":{\"nodeIdList\":\"n1;n2\","
                + "\"nodeNameList\":\"A;B\",\"cameraIdList\":\"c1;c2\",\"cameraNameList\":\"CA;CB\","
                + "\"kindNameList\":\"k1;k2\",\"msgList\":\"m1;m2\",\"pictureList\":\"p1;p2\","
                + "\"datetimeList\":\"2026-01-01 10:00;2026-01-02 11:00\"}}"));
        assertEquals(2, records.size());
        EventRecord second = (EventRecord) records.get(1);
        assertEquals("n1", ((EventRecord) records.get(0)).getNodeId());
        assertEquals("n2", second.getNodeId());
        assertEquals("B", second.getNodeName());
        assertEquals("c2", second.getCameraId());
        assertEquals("CB", second.getCameraName());
        assertEquals("k2", second.getKindName());
        assertEquals("m2", second.getMsg());
        assertEquals("p2", second.getPicture());
        assertEquals("2026-01-02 11:00", second.getDatetime());
    }

    /**
     * Checks that each of the five format values is read from under "params" by its own key.
     */
    @Test
    public void videoConfigKeepsTheReplysFormat() throws Exception {
        VideoConfig config = MessageCodec.parseVideoConfig(new JSONObject(
                "{\"params\":{\"width\":704,\"height\":576,\"fr\":25,\"qp\":30,\"recoder\":2}}"));
        assertEquals(704, config.getWidth());
        assertEquals(576, config.getHeight());
        assertEquals(25, config.getFr());
        assertEquals(30, config.getQp());
        assertEquals(2, config.getRecoder());
    }

    /**
     * Counts the relay's received requests with the given msgType. It locks on the list because
     * the relay thread adds to it while the test reads it. A request without msgType maps to -1
     * and is never counted.
     */
    private static int count(CctvMediaRelay relay, int msgType) {
        int count = 0;
        synchronized (relay.received) {
            for (JSONObject request : relay.received) {
                count += request.optInt("msgType", -1) == msgType ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Checks that a stream whose frames stop makes the play fail. The test waits for a first
     * frame, pauses, and confirms that no failure is reported within 300 ms. It then moves
     * lastFrameTime 21 s into the past and expects OnPlayFailed within 5 s.
     */
    @Test
    public void silentRelayFailsThePlay() throws Exception {
        CctvStandIns.start();
        CctvMediaRelay relay = CctvStandIns.relay;
        relay.addStream("quiet", 0x808080, false);
        final CountDownLatch failed = new CountDownLatch(1);
        VideoStreamClient client = new VideoStreamClient(new FrameQueue(), new PlayListener() {
            public void OnPlaySuccess() {
            }

            public void OnPlayFailed() {
                failed.countDown();
            }
        });
        // These counts are taken before connecting, so the loops below wait for new activity
        // rather than earlier traffic on the shared relay.
        int pauses = count(relay, 5);
        int frames = relay.framesSent.get();
        client.connect("127.0.0.1", relay.port(), "quiet", false);
        // Waits up to 100 × 50 ms = 5 s for the relay to send at least one frame.
        for (int i = 0; i < 100 && relay.framesSent.get() == frames; i++) {
            Thread.sleep(50);
        }
        client.pause();
        // Waits until a new msgType 5 request arrives after pause(), with the same 5 s cap.
        for (int i = 0; i < 100 && count(relay, 5) == pauses; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        // The latch is still 1, meaning no failure has been reported yet while frames are recent.
        assertEquals(1, failed.getCount());
        client.lastFrameTime = System.currentTimeMillis() - 21000;
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        client.disconnect();
    }

    /**
     * Checks that a msgType 1 reply passed to ConnectionManager reaches HeartbeatClient and moves
     * lastActivity forward from the old value 5. The reply is GB2312 bytes, which
     * ConnectionManager must decode.
     */
    @Test
    public void heartbeatReplyRefreshesLastActivity() throws Exception {
        HeartbeatClient heartbeat = HeartbeatClient.getInstance();
        ConnectionManager.getInstance().addCallback(1, heartbeat);
        heartbeat.lastActivity = 5;
        DataChunk reply = new DataChunk();
        reply.setData("{\"msgType\":1,\"id\":1}".getBytes("GB2312"));
        ConnectionManager.getInstance().onMessage(reply);
        assertTrue(heartbeat.lastActivity > 5);
        // Disconnecting resets the shared singleton so later tests start without this
        // registration's session.
        ConnectionManager.getInstance().disconnect(true);
    }
}
