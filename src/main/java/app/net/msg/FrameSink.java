/*
 * Receives each decoded frame's bytes together with its width and height.
 */
package app.net.msg;

/**
 * 帧发送回调接口
 *
 * <p>VideoDecodeThread 解码完成后通过此回调将解码帧推送到渲染器。
 */
public interface FrameSink {

    void onFrame(byte[] frameData, int width, int height);
}
