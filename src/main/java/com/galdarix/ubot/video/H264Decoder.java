/*
 * Decodes H.264 frames with Android MediaCodec and renders them straight onto a Surface.
 * setupDecoder must run first to create the codec and its format. startDecoder then configures and
 * starts it, and decode or onFrame feed one buffer per call, each draining every ready output
 * buffer to the Surface. stopDecoder, resetDecoder and releaseDecoder act only if a codec was
 * created.
 */
package com.galdarix.ubot.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Surface 解码器
 *
 */
public class H264Decoder {

    private static final String Tag = H264Decoder.class.getSimpleName();
    private int width;
    private int height;

    private MediaCodec mediaCodec = null;
    private MediaFormat mediaFormat = null;
    private static final String mimeType = "video/avc";//H264
    private Surface surface=null;

    public void setupDecoder(int width, int height, Surface surface){
        this.width   = width;
        this.height  = height;
        try {
            // If creation fails, the exception is only printed and mediaCodec stays null; decode
            // then does nothing.
            mediaCodec = MediaCodec.createDecoderByType(mimeType);
        }catch (Exception ep){
            ep.printStackTrace();
        }
        mediaFormat = MediaFormat.createVideoFormat(mimeType,width,height);
        // COLOR_FormatSurface pairs with the Surface passed to configure, so decoded frames go to
        // that Surface rather than to readable output buffers.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        this.surface = surface;
    }

    public void startDecoder(){
        mediaCodec.configure(mediaFormat, surface, null, 0);
        mediaCodec.start();
    }

    public void stopDecoder(){
        if(mediaCodec != null)
            mediaCodec.stop();
    }

    public void releaseDecoder(){
        if(mediaCodec != null)
            mediaCodec.release();
    }

    /**
     * stop returns the codec to its unconfigured state, which is why startDecoder has to configure
     * it again before start.
     */
    public void resetDecoder(){
        if(mediaCodec != null){
            stopDecoder();
            startDecoder();
        }

    }

    long frameIndex = 0;

    public void decode(byte[] data,long timestamp,int len){

        try {
            if(mediaCodec != null){
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                // A timeout of -1 blocks this thread until an input buffer frees up.
                int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.put(data, 0,len);
                    // timestamp is the presentation time in microseconds; the first len bytes of
                    // data are queued as one input, and len must fit both data and the buffer.
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, len, timestamp, 0);
                    frameIndex++;
                }

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // A timeout of 0 polls without waiting. Any negative result, such as no output
                // ready yet or a format change, ends the loop, and true renders each buffer to the
                // Surface.
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
                while (outputBufferIndex >= 0) {
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
                }

            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    public void onFrame(byte[] buf, int offset, int length, long timestamp) {
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(buf, offset, length);

            mediaCodec.queueInputBuffer(inputBufferIndex, 0, length, timestamp, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputBufferIndex >= 0) {
            mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }


    /**
     * Example: frameIndex 30 at framerate 30 gives 132 + 1000000 = 1000132 microseconds.
     */
    private long computePresentationTime(long frameIndex,int framerate) {
        return 132 + frameIndex * 1000000 / framerate;
    }
}
