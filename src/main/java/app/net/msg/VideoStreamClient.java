/*
 * Receives one video stream over a Connection it creates and listens on. connect() stores the
 * target and token and starts a StreamReaderThread, which handles reconnecting, the handshake and
 * heartbeats. onMessage handles JSON control replies or turns frame chunks into MediaPackets for
 * the shared FrameQueue. The reader thread reads and writes the package-visible fields directly.
 * Playback commands 4, 5 and 6 go out on the same connection.
 */
package app.net.msg;

import app.socket.Connection;
import app.socket.MessageListener;
import app.stream.DataChunk;
import app.stream.FrameQueue;
import app.stream.MediaPacket;

import com.valvovio.sdk.PlayListener;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * 视频流接收器 — 通过 TCP 长连接接收视频帧数据
 *
 * <p>MessageListener 回调处理视频帧和响应消息，
 * 独立线程维持连接和心跳。
 */
public final class VideoStreamClient extends MessageCodec implements MessageListener{
    /** 运行标志 */
    boolean running;
    /** 连接目标 */
    String host;
    int port;
    String token;
    /** 原始模式标记 */
    private boolean rawMode = false;

    /** 数据连接 */
    Connection connection;
    /** 帧缓冲区 */
    private FrameQueue buffer;
    /** 读取线程 */
    private StreamReaderThread reader;
    /** 监听器 */
    PlayListener listener2;
    /** 事件处理开关 */
    private boolean eventsEnabled;
    /** 帧时间戳 */
    long lastFrameTime = 0L;
    /** 接收时间戳 */
    long lastReceiveTime;
    public VideoStreamClient(FrameQueue buffer,PlayListener listener) {
        this.eventsEnabled = true;
        // This client is the connection's message listener, so every received chunk arrives at
        // onMessage.
        this.connection = new Connection(this,(byte) 3, (byte) 1);
        this.buffer = buffer;
        this.listener2 = listener;
    }

    public final void connect(String host, int port, String token, boolean rawMode) {
        // Connect works once per instance because reader is never cleared, so a second call does
        // nothing. StreamController creates a new client for each start.
        if (this.reader == null) {
            this.host = host;
            this.port = port;
            this.token = token;
            this.rawMode = rawMode;
            this.reader = new StreamReaderThread(this);
            this.reader.start();
        }
    }

    public final void sendMessage(String message) {
        if (connection != null) {
            byte[] msg = MessageCodec.buildPlaybackCommand(4, message);
            connection.send(msg);
            if (this.buffer != null) {
                // After command 4 the queue takes no frame until the next key frame.
                this.buffer.resetFlag();
            }
        }
    }

    public final void sendKeepAlive() {
        if (connection != null) {
            byte[] msg = MessageCodec.buildPlaybackCommand(6, "");
            connection.send(msg);
        }
    }

    /**
     * 接收数据回调
     */
    @Override
    public final void onMessage(Object obj) {
        try {
            // getSize() selects the chunk kind here: 0 is a UTF-8 JSON control message and 1 is a
            // video frame. Other values are ignored.
            switch (((DataChunk) obj).getSize()) {
                case 0: {
                    String jsonStr = new String(((DataChunk) obj).getData(), "UTF-8");
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int msgType = jsonObj.getInt("msgType");
                    switch (msgType) {
                        // Heartbeat replies are the only thing that refreshes lastReceiveTime,
                        // which feeds the reader thread's 60-second check.
                        case 0:
                            //心跳回应
                            lastReceiveTime = System.currentTimeMillis();
                            break;
                        case 1:
                            JSONObject jsonObj1 = jsonObj.getJSONObject("params");
                            int result = jsonObj1.getInt("result");
                            // A result of 1 wakes the reader thread's handshake wait under key 1.
                            // Any other result lets that wait time out and retry.
                            if (1 == result) {
                                ((Semaphore) this.pendingRequests.get(1)).release();
                            }
                            break;
                        case 10:
                            //视频格式回应
                            if (eventsEnabled) {
                                dispatchResult(msgType, 0, 1, MessageCodec.parseVideoConfig(jsonObj));
                            }

                            break;
                    }
                    break;
                }

                case 1:
                    // Every frame chunk resets the 20-second frame check, including chunks dropped
                    // later.
                    lastFrameTime = System.currentTimeMillis();
                    if(rawMode)
                    {
                        MediaPacket pak = MediaPacket.parse(((DataChunk) obj).getData());
                        buffer.add(pak, 0);
                    }
                    else {
                        // 28 字节帧头，每段 4 字节，之后为负载
                        byte[] frameData= ((DataChunk) obj).getData();
                        int offset=0;
                        MediaPacket pak = new MediaPacket();



                        long header= readUInt32(frameData,offset, 4, true);
                        offset+=4;

                        long pts= readUInt32(frameData,offset, 4, true);
                        pak.setPts(pts);
                        offset+=4;

                        // The int cast turns a size with the top bit set negative. Such a size
                        // passes the 2 MiB check below, but the array allocation fails, and the
                        // catch drops the chunk.
                        int payloadSize = (int)readUInt32(frameData,offset, 4, true);
                        pak.setPayloadSize(payloadSize);
                        offset+=4;

                        // Bits 0-11 give streamId and bits 12-23 give codecId, which the decoder
                        // uses as width and height, and bit 24 marks a key frame. For example,
                        // 0x011E0280 gives 640, 480 and a key frame.
                        long streamCodec = readUInt32(frameData,offset, 4, true);
                        int streamId = (int)( streamCodec & 0x0000000fff);
                        int codecId = (int)(streamCodec>>12)&0x0000000fff;
                        pak.setStreamId(streamId);
                        pak.setCodecId(codecId);
                        pak.setKeyFrame(((streamCodec>>24)&0x0000000001)==0x00000001);
                        offset+=4;

                        // The low 14 bits go into the label with a KB suffix, and the upper 18
                        // bits are the frame index. For example, 0x00014005 gives label 5KB and
                        // index 5.
                        long tw = readUInt32(frameData,offset, 4, true);
                        int timestamp = (int)( tw & 0x00003fff);
                        int frameIndex = (int)((tw>>14) & 0x0003ffff);
                        pak.setFrameIndex(frameIndex);
                        pak.setLabel(timestamp + "KB");
                        offset+=4;

                        long reserved1 = readUInt32(frameData,offset, 4, true);
                        offset+=4;

                        long reserved2 = readUInt32(frameData,offset, 4, true);
                        offset+=4;
                        // Payloads under 0x200000 bytes are copied from offset 28, after the seven
                        // header words. A chunk shorter than 28 plus the size throws in arraycopy
                        // and adds nothing. A larger size replaces the packet with null, which is
                        // still passed to buffer.add.
                        if (pak.getPayloadSize() < (0x0200000)) {
                            pak.setPayload(new byte[pak.getPayloadSize()]);
                            System.arraycopy(frameData, offset, pak.getPayload(), 0, pak.getPayloadSize());
                        }else{
                            pak = null;
                        }
                        buffer.add(pak,0);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing running before the interrupt lets the reader's loop exit once its sleep breaks. If
     * connect() was never called, the interrupt throws and is only printed, and the connection is
     * closed either way.
     */
    public final void disconnect() {
        try {
            this.running=false;
            this.reader.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.disconnect(true);

    }

    public final void pause() {
        if (connection != null) {
            // Command 5 has an empty body and is the one StreamController.pause sends. Unlike
            // sendMessage, it leaves the queue flag alone.
            byte[] msg= MessageCodec.buildPlaybackCommand(5, "");;
            connection.send(msg);
        }
    }


}
