/*
 * Process-wide holder of the app identity and per-API user certificates that cloud requests need.
 * The constructor reads the identity once, from manifest meta-data and the package version. A
 * request is prepared in two steps. First, formatSign or formatSign_token stamps a timestamp and
 * signature into shared fields. Then a buildOpenHeaders variant copies them, the identity, a fresh
 * sequence id and, where needed, the stored access token into a new map.
 */
package com.galdarix.uhome.upcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.galdarix.ubot.openapi.token.AES256;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserNewLoginToTokenBeanReq;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.WhichAPI;
import com.galdarix.uhome.upcloud.protocol.BaseBean;
import com.galdarix.uhome.upcloud.util.Log;
import com.galdarix.uhome.upcloud.util.TextUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 云跃SDK客户端，管理类: 应用标识(manifest meta-data APP_ID/APP_KEY/SECRET_KEY)、签名、请求头和用户凭证.
 */
public final class UpCloudClientManager {

    /**
     * Suffix source for getSequenceId; it runs from 0 to 999999 and is changed only under the
     * instance lock.
     */
    private int mSequenceIdCounter;
    private String mAppID, mAppKey, mAppVersion;
    public String mClientId;
    /**
     * Written by formatSign or formatSign_token and sent by every signed build until the next sign
     * call. Before the first call, mSign is null and mTimestamp is 0.
     */
    private String mSign;
    private long mTimestamp;
    /**
     * Keyed by API; setCertificate replaces a previous entry for the same key.
     */
    private final HashMap<WhichAPI, Certificate> mCertificate = new HashMap<WhichAPI, Certificate>();
    private final String mLanguage = "zh-cn";
    private final int mTimezone = 8;
    private static UpCloudClientManager mInstance = null;
    private final Context mContext;

    private UpCloudClientManager(Context context, String clientId) {
        mContext = context.getApplicationContext();
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            if (null != packageInfo) {
                mAppVersion = String.valueOf(packageInfo.versionCode);
            }
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo == null ? null : appInfo.metaData;
            // Missing meta-data or a missing key leaves mAppID or mAppKey null. Headers then carry
            // null, and the signed texts contain the string null.
            if (null != metaData) {
                mAppID = metaData.getString("APP_ID");
                mAppKey = metaData.getString("APP_KEY");
            }
            Log.e("Constructor initialize finish.");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Constructor initialize member parameter failed, Exception:" + e.getMessage());
        }

        // Assigned outside the try, so the client id is set even when the package lookup fails.
        mClientId = clientId;
    }

    /**
     * 获取云跃SDK Client 管理类单例
     */
    public synchronized static UpCloudClientManager getInstance(Context context, String clientId) {
        if (null == context)
            throw new IllegalArgumentException("Context is null.");

        // Only the first call's context and clientId are used; later calls get the same instance
        // and their arguments are ignored.
        if (mInstance == null) {
            mInstance = new UpCloudClientManager(context, clientId);
        }
        return mInstance;
    }

    /**
     * 获取基本的client 方法的集合
     */
    public final UpCloudClient getUpCloudClient(UpCloudConfig upCloudConfig) {
        return new UpCloudClient(this, upCloudConfig);
    }

    /**
     * contentType adds the JSON Content-Type; signed adds language, timezone, the last timestamp
     * and the last sign. Identity fields and a new sequenceId are always present, so every build
     * consumes one counter value.
     */
    private Map<String, String> buildStandardHeaders(boolean contentType, boolean signed) {
        Map<String, String> headerMap = new HashMap<String, String>();
        if (contentType) {
            headerMap.put("Content-Type", "application/json;charset=utf-8");
        }
        headerMap.put("appId", mAppID);
        headerMap.put("appKey", mAppKey);
        headerMap.put("appVersion", mAppVersion);
        headerMap.put("clientId", mClientId);
        if (signed) {
            headerMap.put("language", mLanguage);
            headerMap.put("timezone", "" + mTimezone);
            headerMap.put("timestamp", "" + mTimestamp);
            headerMap.put("sign", mSign);
        }
        headerMap.put("sequenceId", getSequenceId());
        return headerMap;
    }

    private void putAccessToken(Map<String, String> headerMap, WhichAPI whichAPI) {
        Certificate certificate = mCertificate.get(whichAPI);
        // Without a certificate for that API the header is left out; with one, a token that
        // TextUtils finds empty is sent as an empty string.
        if (certificate != null) {
            final String accessToken = certificate.getAccessToken();
            headerMap.put("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken);
        }
    }

    public final synchronized Map<String, String> buildOpenHeaders() {
        Map<String, String> headerMap = buildStandardHeaders(true, true);
        putAccessToken(headerMap, WhichAPI.OPEN);
        return headerMap;
    }

    public final synchronized Map<String, String> buildOpenHeaders_token() {
        // Signed like buildOpenHeaders, but with no Content-Type and no accessToken.
        return buildStandardHeaders(false, true);
    }

    public final synchronized Map<String, String> buildOpenHeaders_iftt() {
        // Has Content-Type and accessToken but no signing fields, so it needs no prior sign call.
        Map<String, String> headerMap = buildStandardHeaders(true, false);
        putAccessToken(headerMap, WhichAPI.OPEN);
        return headerMap;
    }

    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    public final synchronized String getSequenceId() {
        // A 14-digit local timestamp followed by the six-digit counter: counter 42 gives the
        // suffix 000042, for 20 characters in all. After 999999 the counter wraps, so the next
        // suffix is 000000.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String count = String.format("%06d", mSequenceIdCounter);
        mSequenceIdCounter++;
        if (mSequenceIdCounter > 999999)
            mSequenceIdCounter = 0;

        return timestamp + count;
    }

    /**
     * 请求签名: SHA-256(body(去空白) + appId + appKey + timestamp), 供下一次 buildOpenHeaders 使用.
     */
    public synchronized void formatSign(String requestBody) {
        mTimestamp = System.currentTimeMillis();
        // All whitespace is removed from the body, so {"a": 1} and {"a":1} sign alike. A null body
        // counts as empty, and quotes are stripped from the app key.
        String body = requestBody == null ? "" : requestBody.trim().replaceAll("\\s", "");
        String appKey = mAppKey == null ? null : mAppKey.trim().replaceAll("\"", "");
        mSign = sha256(body + mAppID + appKey + mTimestamp);
    }

    /**
     * 令牌加密(AES256), 签名 = MD5(请求体 + appId + appKey + timestamp). 返回加密后的令牌.
     */
    public synchronized String formatSign_token(String haiertoken) {
        mTimestamp = System.currentTimeMillis();
        String sdToken = null;
        try {
            AES256 aes = new AES256();
            // The key comes from the app key and the same timestamp that goes into the header and
            // the sign. A failure is logged and leaves the token null.
            sdToken = aes.encrypt(haiertoken, aes.initkey(mAppKey, "" + mTimestamp));
        } catch (Exception e) {
            Log.e("formatSign_token failed: " + e.getMessage());
        }
        if (null != sdToken) {
            // Whitespace and '=' characters are removed before the token is both returned and put
            // into the signed JSON.
            sdToken = sdToken.replaceAll("\\s", "").replaceAll("=", "");
        }

        // The signed text is the request bean's JSON without HTML escaping, stripped the same way,
        // then appId, appKey and timestamp. Here the app key keeps any quotes.
        String tmp = new GsonBuilder().disableHtmlEscaping().create().toJson(new UserNewLoginToTokenBeanReq(sdToken));
        tmp = tmp.replaceAll("\\s", "").replaceAll("=", "");
        mSign = digest("MD5", tmp + mAppID + mAppKey + mTimestamp);
        return sdToken;
    }

    private static String sha256(String str) {
        return digest("SHA-256", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            // Hashes the UTF-8 bytes and writes two lowercase hex digits per byte, so byte -1
            // becomes ff. SHA-256 gives 64 characters and MD5 gives 32; any exception yields null.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(algorithm + " failed: " + e.getMessage());
            return null;
        }
    }

    public final boolean setCertificate(final WhichAPI whichAPI, final Certificate certificate) {
        // A null certificate can be stored; putAccessToken then leaves out the accessToken header
        // for that API.
        mCertificate.put(whichAPI, certificate);
        Log.e(whichAPI + ", mCertificate:" + mCertificate.keySet());
        return true;
    }

    public Certificate getCertificate(final WhichAPI whichAPI) {
        return mCertificate.get(whichAPI);
    }

    public final Context getContext() {
        return mContext;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getAppID() {
        return mAppID;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public static class Certificate extends BaseBean {
        private static final long serialVersionUID = -320368304802705424L;
        private String userId, accessToken;

        public Certificate(String userId, String accessToken) {
            this.userId = userId;
            this.accessToken = accessToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public String toString() {
            return Certificate.class.getSimpleName() + " [userId=" + userId + ", accessToken=" + accessToken + "]";
        }
    }
}
