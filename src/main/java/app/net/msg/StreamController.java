/*
 * Wires a playback session together. configure() supplies the frame sink and listener. start()
 * builds one FrameQueue, which a VideoStreamClient fills and a VideoDecodeThread drains. The other
 * methods forward pause, resume, commands and frame release to those two. stop() nulls both
 * references, after which the forwarding methods do nothing until the next start().
 */
package app.net.msg;

import app.stream.FrameQueue;

import com.valvovio.sdk.PlayListener;

/**
 * 视频流管理器 — 协调 VideoStreamClient 和 VideoDecodeThread
 */
public final class StreamController {

    /** 帧发送回调 */
    private FrameSink sink;

    /** 视频流接收客户端 */
    private VideoStreamClient streamClient;

    /** 回调监听器 */
    private PlayListener listener;

    /** 接收帧队列 */
    private FrameQueue buffer;

    /** 解码线程 */
    private VideoDecodeThread decodeThread;

    public StreamController() {
        sink = null;
        streamClient = null;
        buffer = null;
        decodeThread = null;
    }

    /**
     * 绑定渲染回调和监听器
     */
    public final void configure(FrameSink sink, PlayListener listener) {
        this.sink = sink;
        this.listener = listener;
    }

    /** 启动视频流播放 */
    public final void start(String host, int port, String token, boolean rawMode) {
        // Nothing starts unless configure() has supplied a sink. The queue is created first so the
        // client and the decode thread share the same instance.
        if (this.sink != null) {
            VideoStreamClient oldClient = streamClient;
            buffer = new FrameQueue();
            streamClient = new VideoStreamClient(buffer, listener);
            decodeThread = new VideoDecodeThread(sink, buffer);
            streamClient.connect(host, port, token, rawMode);
            // startDecoding does not use its argument.
            decodeThread.startDecoding(10);
        }
    }

    public final void sendMessage(String message) {
        if (streamClient != null) {
            streamClient.sendMessage(message);
        }
    }

    /** 恢复播放 */
    public final void resume() {
        if (streamClient != null) {
            streamClient.sendKeepAlive();
        }
        if (decodeThread != null) {
            decodeThread.setPlaying(true);
        }
    }

    /**
     * Before handing over each frame, the decode thread waits up to 5 seconds for this call, so
     * the sink should call it once it is done with a frame.
     */
    public final void releaseFrame() {
        if (decodeThread != null) {
            decodeThread.releaseFrame();
        }
    }

    public final void stop() {
        if (streamClient != null) {
            streamClient.disconnect();
            streamClient = null;
        }
        if (decodeThread != null) {
            decodeThread.stopDecoding();
            decodeThread = null;
        }
    }

    /** 暂停播放 */
    public final void pause() {
        if (streamClient != null) {
            streamClient.pause();
        }
        if (decodeThread != null) {
            decodeThread.setPlaying(false);
        }
    }
}
