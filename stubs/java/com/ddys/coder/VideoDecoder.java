package com.ddys.coder;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;

/**
 * Stand-in for the monitoring SDK's native H.264 decoder (libraries not served): hands the work to
 * jcodec's pure-Java H264Decoder and writes each picture as RGB565 (little-endian, 2 bytes a
 * pixel), the format Bitmap.Config.RGB_565 copies from.
 */
public class VideoDecoder {

    /** Largest picture the planes hold (the size VideoDecodeThread probes with), in whole macroblocks. */
    private static final int MAX_WIDTH = 2560;
    private static final int MAX_HEIGHT = 1632;

    private H264Decoder decoder;
    private byte[][] planes;

    /** Returns 1 when ready; a second call keeps the decoder it has. */
    public int initVideoDecoder() {
        if (decoder == null) {
            decoder = new H264Decoder();
        }
        if (planes == null) {
            planes = new byte[][] {new byte[MAX_WIDTH * MAX_HEIGHT],
                    new byte[MAX_WIDTH * MAX_HEIGHT / 4], new byte[MAX_WIDTH * MAX_HEIGHT / 4]};
        }
        return 1;
    }

    /**
     * Decodes one access unit (Annex B). Returns the bytes written to out (> 0 when a picture came
     * out) and puts its width and height in wh; 0 when no picture came out, -1 on a broken stream.
     */
    public int decodeVideo(byte[] nal, int len, byte[] out, int[] wh) {
        if (decoder == null || nal == null || out == null) {
            return -1;
        }
        Picture pic;
        try {
            pic = decoder.decodeFrame(ByteBuffer.wrap(nal, 0, len), planes);
        } catch (RuntimeException e) {
            return -1;
        }
        if (pic == null) {
            return 0;
        }
        int width = pic.getCroppedWidth();
        int height = pic.getCroppedHeight();
        wh[0] = width;
        wh[1] = height;
        byte[] y = pic.getPlaneData(0);
        byte[] u = pic.getPlaneData(1);
        byte[] v = pic.getPlaneData(2);
        int stride = pic.getPlaneWidth(0);
        int cStride = pic.getPlaneWidth(1);
        int pixels = Math.min(width * height, out.length / 2);
        for (int i = 0; i < pixels; i++) {
            int row = i / width;
            int col = i % width;
            // jcodec keeps samples as value - 128; full-range (JPEG) YCbCr to RGB
            int luma = y[row * stride + col] + 128;
            int cb = u[(row >> 1) * cStride + (col >> 1)];
            int cr = v[(row >> 1) * cStride + (col >> 1)];
            int r = clamp(luma + (int) (1.402f * cr));
            int g = clamp(luma - (int) (0.344136f * cb + 0.714136f * cr));
            int b = clamp(luma + (int) (1.772f * cb));
            int rgb565 = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
            out[2 * i] = (byte) rgb565;
            out[2 * i + 1] = (byte) (rgb565 >> 8);
        }
        return pixels * 2;
    }

    public void releaseVideoDecoder() {
        decoder = null;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
