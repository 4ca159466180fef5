/*
 * Builds the signed header map for protocol requests. The app id and key are read from manifest
 * meta-data, and the app version, a millisecond timestamp and a sequence id are added. A signature
 * is computed by normalising the body, concatenating it with id, key and timestamp, and
 * hex-encoding the MD5 digest. The same time string goes into both the signature and the timestamp
 * header, so they always match.
 */
package com.galdarix.library.okhttp.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.library.okhttp.util.AppInfoUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ProtocolHeaderBuilder {

    public static final String TIMEZONE = "+8";
    public static final String LANGUAGE = "zh-cn";

    public static final String APP_ID_KEY = "APP_ID";
    public static final String APP_KEY_KEY = "APP_KEY";

    /**
     * build header for getting protocol
     *
     * @return HashMap<String, String>
     */
    private Map<String, String> buildHeaders(Context context, String body) {
        //计算当前的时间戳
        String time = "" + System.currentTimeMillis();

        // Missing meta-data yields an empty string, not null, so the warning below only logs and
        // signing still proceeds.
        String APP_ID = AppInfoUtils.getMetaDataString(context, APP_ID_KEY);
        String APP_KEY = AppInfoUtils.getMetaDataString(context, APP_KEY_KEY);
        String appVersion = AppInfoUtils.getVersionName(context, context.getPackageName());
        // Seventeen digits of compact local time followed by the fixed six-character suffix, 23
        // characters in all.
        String sequenceId = AppInfoUtils.getCompactTimestamp() + "000009";
        if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(APP_KEY)) {
            Log.w("okhttp ProtocolBase", "appid or appkey is null, setup it!");
        }

        //签名
        String sign = computeSign(APP_ID, APP_KEY, time, body);

        HashMap<String, String> headerMaps = new HashMap<>();
        headerMaps.put("appId", APP_ID);
        headerMaps.put("appVersion", appVersion);
        headerMaps.put("sequenceId", sequenceId);
        headerMaps.put("sign", sign);
        headerMaps.put("language", LANGUAGE);
        headerMaps.put("timestamp", time);
        headerMaps.put("timezone", TIMEZONE);
        headerMaps.put("Content-type", "application/json");
        return headerMaps;
    }

    /**
     * 生成请求加密串
     */
    private String computeSign(String appId, String appKey, String time, String body) {
        // The key loses surrounding whitespace and every double quote. The body is trimmed and
        // stripped of spaces, tabs, CR and LF, so { "a": 1 } signs as {"a":1}.
        appKey = appKey.trim();
        appKey = appKey.replaceAll("\"", "");
        if (body != null)
            body = body.trim();

        if (body != null && !body.equals(""))
            body = body.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\r", "").replaceAll("\n", "");

        StringBuffer sb = new StringBuffer();
        // Order is body, appId, appKey, time; a null body is appended by StringBuffer as the text
        // "null".
        sb.append(body).append(appId).append(appKey).append(time);
        Log.i("okhttp ProtocolBase", "sign the string");

        MessageDigest sha = null;
        byte[] digest = null;
        try {
            // The MD5 digest of the UTF-8 bytes is 16 bytes long.
            sha = MessageDigest.getInstance("MD5");
            digest = sha.digest(sb.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = toHex(digest);
        return result;
    }

    /**
     * Two lowercase hex digits per byte, high nibble first, so a 16-byte digest gives 32
     * characters. The masks undo sign extension: byte -1 gives (0xf0 >> 4) = 15 and 0xf = 15, so
     * "ff".
     */
    private String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        String s = "0123456789abcdef";
        for (int i = 0; i < buffer.length; ++i) {
            sb.append(s.charAt((buffer[i] & 0xf0) >> 4));
            sb.append(s.charAt(buffer[i] & 0xf));
        }
        return sb.toString();
    }
}
