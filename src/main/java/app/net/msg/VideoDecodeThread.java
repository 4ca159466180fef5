/*
 * Runs the decode loop for one stream: it pulls MediaPackets from the shared FrameQueue, decodes
 * them with VideoDecoder into a reused output buffer, and passes that buffer to the FrameSink. A
 * one-permit handshake with releaseFrame paces delivery. A clock set from the first frame's pts
 * drives key-frame skipping when playback lags and throttling when the queue runs low.
 * stopDecoding runs on another thread: it clears running and waits for the volatile stopped flag
 * that run sets on exit.
 */
package app.net.msg;

import android.util.Log;

import app.stream.FrameQueue;
import app.stream.MediaPacket;

import com.ddys.coder.VideoDecoder;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 视频解码线程
 *
 * <p>从 FrameQueue 取出视频帧，调用解码器解码后
 * 通过 FrameSink 回调输出解码帧。
 * 包含延迟控制逻辑 — 延迟过大时跳到关键帧，队列较少时按时间戳节流。
 */
public final class VideoDecodeThread extends Thread {

    /** 解码运行标志 */
    private boolean running;
    /** 解码器 */
    private VideoDecoder decoder;

    /** 接收帧队列 */
    private FrameQueue buffer;

    /** 帧发送回调 */
    private FrameSink frameSink;

    /** 信号量 — 帧同步 */
    private Semaphore frameReady;

    /** 日志标签 */
    private String TAG = "解码";

    /** 解码输出缓冲区 */
    private byte[] pendingBuffer = null;
    /**
     * Sized at width*height*2 bytes and reused for every frame, so the sink always receives this
     * same array. A 640x480 stream needs 614,400 bytes.
     */
    private byte[] outputBuffer = null;

    /** 停止标志 */
    private volatile boolean stopped = true;

    /** 视频帧尺寸 */
    private int[] frameSize = new int[2];
    /**
     * Last known frame size. Both stay -1 until a packet header or the decoder supplies a size,
     * and stopDecoding resets them to -1.
     */
    private int width = -1;
    private int height = -1;
    /** 是否需要探测帧尺寸 */
    private boolean needsFrameSize;
    /** 播放状态 */
    private boolean playing = true;

    /** 累积延迟偏差 */
    private long delayBudget = 0L;

    public VideoDecodeThread(FrameSink sink, FrameQueue buffer) {
        this.frameSink = sink;
        this.buffer = buffer;
        this.frameReady = new Semaphore(0);
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * The argument is unused. delayBudget is later reduced by each pts step in run.
     */
    public final void startDecoding(int ignored) {
        super.start();
        this.delayBudget = 10 * 1000L;
    }

    /**
     * Draining before releasing keeps at most one permit available, so several calls between
     * frames let only one frame through.
     */
    public final void releaseFrame() {
        if (this.frameReady != null) {
            this.frameReady.drainPermits();
            this.frameReady.release();
        }
    }

    /**
     * Clears running, then polls every 50 ms, releasing a permit each time so a thread waiting
     * before onFrame can continue. After 21 polls, about 1.05 seconds, it interrupts the thread
     * and stops waiting.
     */
    public final void stopDecoding() {
        this.running = false;
        int waitCount = 0;

        // 等待解码线程退出，超过约1秒则中断
        do {
            try {
                if (this.stopped) break;
                this.releaseFrame();
                try {
                    Thread.sleep(50L);
                    ++waitCount;
                    if (waitCount <= 20) continue;
                    this.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        } while (true);

        this.needsFrameSize = true;
        this.width = -1;
        this.height = -1;

        // Released here only once the thread has reported stopped; otherwise the thread releases it on exit.
        if (this.stopped && this.decoder != null) {
            this.decoder.releaseVideoDecoder();
            this.decoder = null;
        }
        this.outputBuffer = null;
    }

    @Override
    public final void run() {
        // needsDecoderReinit starts true so the first packet initialises the decoder. startTime
        // and prevPts use -1 to mean not yet set.
        boolean needsDecoderReinit = true;
        long startTime = -1L;
        long prevPts = -1L;
        boolean skipping = false;

        this.stopped = false;
        this.running = true;
        this.decoder = new VideoDecoder();

        this.releaseFrame();

        while (this.running) {
            // 无帧可处理时短暂休眠
            if (buffer == null || buffer.getSize() <= 0) {
                try {
                    Thread.sleep(20L);
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }

            // 暂停状态下减速循环
            if (!this.playing) {
                // While paused nothing is polled, so packets stay queued until playback resumes.
                try {
                    Thread.sleep(40L);
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 取帧解码
            MediaPacket frame = buffer.poll();

            if (frame == null) continue;

            // 跳帧状态下等关键帧到来
            if (skipping && !frame.isKeyFrame()) continue;
            // Skipping drops every packet up to the next key frame.
            skipping = false;

            // 帧格式变化检测
            boolean formatChanged = this.width != frame.getStreamId() || this.height != frame.getCodecId();
            if (formatChanged && frame.getStreamId() != 0 && frame.getCodecId() != 0) {
                this.decoder.releaseVideoDecoder();
                needsDecoderReinit = true;
            }

            // 初始化解码器
            if (needsDecoderReinit) {
                this.decoder.initVideoDecoder();
                // The flag stays set until init returns a positive value, so a failed init is
                // retried on the next packet.
                if (this.decoder.initVideoDecoder() > 0) needsDecoderReinit = false;

                // When the packet carries a size, the output buffer is sized from it; for example,
                // 1280x720 gives 1,843,200 bytes. Otherwise decoding goes into a 2560*1620 =
                // 4,147,200-byte probe buffer until the decoder reports the size.
                if (frame.getStreamId() * frame.getCodecId() > 0) {
                    if (this.outputBuffer == null
                            || this.outputBuffer.length != (frame.getStreamId() * frame.getCodecId() << 1)) {
                        this.outputBuffer = new byte[frame.getStreamId() * frame.getCodecId() << 1];
                    }
                    this.width = frame.getStreamId();
                    this.height = frame.getCodecId();
                    this.needsFrameSize = false;
                } else {
                    this.needsFrameSize = true;
                    this.outputBuffer = null;
                    this.pendingBuffer = new byte[2560 * 1620];
                }
            }

            // 初始化延迟基准
            if (startTime == -1L) {
                // Fixes the clock so this frame's pts maps to now. For example, pts 1000 received
                // at wall time 50000 gives startTime 49000.
                startTime = System.currentTimeMillis() - frame.getPts();
                Log.d(TAG, "初始化时间差=" + startTime + "包号=" + frame.getFrameIndex());
            }

            byte[] nalData = frame.getPayload();
            frame.getTimestamp();
            frame.getLabel();
            int nalLength = nalData.length;
            int decodedSize = 0;

            // 解码
            if (this.needsFrameSize) {
                if (this.pendingBuffer != null) {
                    decodedSize = this.decoder.decodeVideo(nalData, nalLength, pendingBuffer, frameSize);
                }
                // The decoder writes the size into frameSize. Once it reports a width, the probe
                // output is copied into a buffer of the right size and the probe buffer is
                // dropped.
                if (decodedSize > 0 && frameSize[0] > 0) {
                    this.outputBuffer = new byte[(frameSize[0] * frameSize[1]) << 1];
                    System.arraycopy(pendingBuffer, 0, outputBuffer, 0, outputBuffer.length);
                    pendingBuffer = null;
                    this.needsFrameSize = false;
                    this.width = frameSize[0];
                    this.height = frameSize[1];
                }
            } else {
                if (this.outputBuffer != null) {
                    long t0 = System.currentTimeMillis();
                    decodedSize = this.decoder.decodeVideo(nalData, nalLength, outputBuffer, frameSize);
                    Log.e("1234", "dTime=" + (System.currentTimeMillis() - t0));
                    if (frameSize[0] > 0 && frameSize[0] > 0) {
                        this.width = frameSize[0];
                        this.height = frameSize[1];
                    }
                }
            }

            // 输出解码帧
            if (decodedSize > 0) {
                // Each delivery takes the permit that releaseFrame gives. Without a release, the
                // thread stalls 5 seconds per frame and then delivers anyway.
                try {
                    this.frameReady.tryAcquire(5L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (frameSink != null) {
                    frameSink.onFrame(this.outputBuffer, this.width, this.height);
                }
            }

            // 延迟预算递减
            if (prevPts >= 0L) {
                // delayBudget shrinks by the pts step between consecutive frames; for example, pts
                // 3000 followed by 3040 takes off 40.
                delayBudget -= (frame.getPts() - prevPts);
            }
            prevPts = frame.getPts();
            // With startTime 49000, a frame of pts 3000 handled at wall time 52600 gives 600 ms.
            long networkDelay = System.currentTimeMillis() - startTime - frame.getPts();
            long delay = Math.abs(networkDelay);

            // 延迟过高 — 跳帧直到下一个关键帧
            if (delay > 2000L && buffer.getKeyFrameCount() > 0) {
                // A lag over 2 seconds starts skipping only when the queue holds a key frame to
                // jump to.
                skipping = true;
            }

            // 队列较少 — 按时间戳节流
            if (buffer.getSize() < 5) {
                // With fewer than 5 packets queued, the thread waits in 20 ms steps until the
                // clock is 500 ms past this frame's pts; a delay of 120 ms waits about 380 ms.
                // With 5 or more queued there is no wait, so a backlog drains at decode speed.
                while (delay < 500L && running) {
                    try {
                        Thread.sleep(20L);
                        delay = Math.abs(System.currentTimeMillis() - startTime - frame.getPts());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // stopped is set only after the decoder is released and nulled, so stopDecoding, which
        // polls stopped, finds nothing left to release once it sees true.
        if (this.decoder != null) {
            this.decoder.releaseVideoDecoder();
            this.decoder = null;
        }
        stopped = true;
        super.run();
    }

}
