package com.galdarix.testsupport;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Host stand-in for the device's Bitmap.copyPixelsFromBuffer on RGB_565 bitmaps, which
 * Robolectric's legacy bitmap refuses ("only Bitmaps with 4 bytes per pixel"): reads 2 bytes a
 * pixel in the device's (little-endian) memory order. Every other case is the legacy shadow's.
 * Used by the CCTV player (com.valvovio.sdk.PlayFrameSink).
 */
@Implements(Bitmap.class)
public class ShadowRgb565Bitmap extends ShadowLegacyBitmap {

    @Implementation
    @Override
    protected void copyPixelsFromBuffer(Buffer src) {
        // Only a ByteBuffer is read here; an RGB_565 copy from a ShortBuffer or IntBuffer, which
        // Android's Bitmap accepts, still goes to the legacy shadow.
        if (getConfig() != Bitmap.Config.RGB_565 || !(src instanceof ByteBuffer)) {
            super.copyPixelsFromBuffer(src);
            return;
        }
        ByteBuffer bytes = (ByteBuffer) src;
        int width = realBitmap.getWidth();
        int height = realBitmap.getHeight();
        if (bytes.remaining() < width * height * 2) {
            throw new RuntimeException("Buffer not large enough for pixels");
        }
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int low = bytes.get() & 0xff;
            int pixel = ((bytes.get() & 0xff) << 8) | low;
            int r = (pixel >> 11) & 0x1f;
            int g = (pixel >> 5) & 0x3f;
            int b = pixel & 0x1f;
            colors[i] = 0xff000000 | ((r << 3 | r >> 2) << 16) | ((g << 2 | g >> 4) << 8) | (b << 3 | b >> 2);
        }
        setPixels(colors, 0, width, 0, 0, width, height);
    }
}
