/*
 * Turns a bitmap into JPEG bytes in memory and then into a single Base64 string, so an image can
 * be sent as text.
 */
package com.galdarix.intelligent_community.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions for uploads.
 */
public class BitmapUtils {

    /** The bitmap as JPEG (quality 100), Base64 without line breaks; "" for null. */
    public static String toBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // compress writes into the in-memory stream, which the next line encodes. Quality 100
        // keeps the most detail at the cost of size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
