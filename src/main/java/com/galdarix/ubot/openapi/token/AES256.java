/*
 * Derives a key from appKey and a timestamp and uses it to encrypt text, passing keys and results
 * around as Base64.
 */
package com.galdarix.ubot.openapi.token;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 令牌AES256加密: 密钥 = SHA-256(appKey + 时间戳), AES/CBC/PKCS5Padding, 向量取密钥前16字节, 输出Base64.
 */
public class AES256 {

    /**
     * 由appKey和时间戳生成256位密钥(Base64).
     */
    public String initkey(String appkey, String time) throws Exception {
        // SHA-256 gives 32 bytes, the AES-256 key length. NO_WRAP keeps the 44-character Base64 on
        // one line.
        byte[] key = MessageDigest.getInstance("SHA-256").digest((appkey + time).getBytes("UTF-8"));
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /**
     * 加密, 返回Base64密文.
     */
    public String encrypt(String content, String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Padding rounds up to whole 16-byte blocks, so 5 bytes of content become 16 bytes, or 24
        // Base64 characters.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
