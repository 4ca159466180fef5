/*
 * Computes MD5 or SHA-256 digests of a string or byte array and returns them as lowercase hex from
 * StringUtil.binaryToHex, e.g. 32 characters for MD5's 16 bytes and 64 for SHA-256's 32.
 */
package com.galdarix.library.common.util;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

    public static String md5(String source) {
        return encrypt(source, "MD5");
    }

    public static String sha256(String source) {
        return encrypt(source, "SHA-256");
    }

    public static String encrypt(String source, String algorithm) {
        String out = null;
        // A null or empty string returns null here and never reaches the byte overload, which
        // would return an empty string.
        if (!TextUtils.isEmpty(source)) {
            try {
                out = encrypt(source.getBytes("UTF-8"), algorithm);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    public static String encrypt(byte[] source, String algorithm) {
        String out;
        if (source == null || source.length == 0) {
            uSDKLogger.e("encrypt null data");
            out = "";
        } else {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                uSDKLogger.e("encrypt error");
                e.printStackTrace();
                return null;
            }
            md.update(source);
            byte[] result = md.digest();
            out = StringUtil.binaryToHex(result);
        }
        return out;
    }
}
