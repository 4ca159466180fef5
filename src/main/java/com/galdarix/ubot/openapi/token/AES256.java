package com.galdarix.ubot.openapi.token;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * token加密：AES-256/CBC，密钥由appKey和时间戳生成，结果为Base64。
 */
public class AES256 {

    private static final String IV = "ABCDEF0123456789";

    /**
     * @return appKey与时间戳拼接后的SHA-256十六进制串的前32个字符。
     */
    public String initkey(String appKey, String time) throws Exception {
        String appsecretKey = appKey.trim().replaceAll("\"", "");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((appsecretKey + time).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.substring(0, 32);
    }

    /**
     * @param key initkey的结果，32字节即AES-256。
     */
    public String encrypt(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
