/*
 * Holds one process-wide instance that reads the app ID, key, secret and version from the
 * package's manifest metadata and package info, then turns them into HTTP header maps and request
 * signatures for UpCloudClient calls. A caller first runs formatSign (SHA-256 over URL path, body,
 * app ID, key and timestamp) or formatSign_token (MD5 over a JSON-wrapped AES-encrypted token),
 * which store mSign and mTimestamp. The standard header builders then copy those two values into
 * the shared mHeaderMap. The wrapper builders copy that map, add a sequence ID and, for the
 * non-token variants, the access token stored per API in mCertificate. Helpers for client IDs, hex
 * conversion, AES and a keystore-backed SSL socket factory sit alongside.
 */
package com.galdarix.ubot.openapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.openapi.api.openapi.userinterface.UserNewLoginToTokenBeanReq;
import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.WhichAPI;
import com.galdarix.ubot.openapi.protocol.BaseBean;
import com.galdarix.ubot.openapi.token.AES256;
import com.galdarix.ubot.openapi.util.AsyncSSLSocketFactory;
import com.galdarix.ubot.openapi.util.Log;
import com.galdarix.ubot.openapi.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 云跃SDK客户端，管理类
 */
public final class UpCloudClientManager {

    /**
     * Filled once on first use. Later builds overwrite its timestamp, sign, clientId and
     * Content-Type entries in place, so both standard builders mutate and return this same
     * instance.
     */
    private final HashMap<String, String> mHeaderMap = new HashMap<String, String>();
    /**
     * Suffix counter for sequence IDs. It runs from 0 to 999999 and then wraps back to 0.
     */
    private int mSequenceIdCounter;
    /**
     * Read from manifest metadata and package info in the constructor. They stay null if the
     * metadata bundle is absent or the package lookup throws.
     */
    private String mAppID, mAppKey, mAppSecretKey, mAppVersion;
    /**
     * When null, the first header build replaces it with generateClientId(), which returns ""
     * rather than null on failure, so generation happens at most once.
     */
    public String mClientId;
    /**
     * Latest signature from formatSign or formatSign_token; it is null until one of them succeeds.
     */
    private String mSign;
    /**
     * Static, so shared across the class. It is 0 until a sign method runs, and it is sent as the
     * timestamp header alongside mSign.
     */
    private static long mTimestamp;
    /**
     * Maps each API to its user ID and access-token pair; the header builders read the token from
     * here.
     */
    private final HashMap<WhichAPI, Certificate> mCertificate = new HashMap<WhichAPI, Certificate>();
    private final String mLanguage = "zh-cn";
    /**
     * Sent as the string "8" in the timezone header.
     */
    private final int mTimezone = 8;
    private static UpCloudClientManager mInstance = null;
    private final Context mContext;
    private UpCloudClientManager(Context context, String clientId){
        // Keeps the application context rather than the caller's, since the singleton lives for
        // the whole process.
        mContext = context.getApplicationContext();
        try {
            PackageManager pm = mContext.getPackageManager();
            if (null != pm) {
                PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
                if (null != packageInfo) {
                    // The integer versionCode is sent as its decimal text, e.g. 42 becomes "42".
                    mAppVersion = String.valueOf(packageInfo.versionCode);
                }
                // The GET_META_DATA flag is needed for appInfo.metaData to be filled; without it
                // the three app values would stay null.
                ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo == null ? null : appInfo.metaData;
                if (null != metaData) {
                    mAppID = metaData.getString("APP_ID");
                    mAppKey = metaData.getString("APP_KEY");
                    mAppSecretKey = metaData.getString("SECRET_KEY");
                }
            }
            Log.e("Constructor initialize finish.");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Constructor initialize member parameter failed, Exception:" + e.getMessage());
            e.printStackTrace();
        }

        // Assigned outside the try, so the client ID is kept even when the package lookup fails.
        mClientId = clientId;
    }
    /**
     * 获取云跃SDK Client 管理类单例
     *
     * @param context Context对象
     * @return SDK实例
     */
    public synchronized static UpCloudClientManager getInstance(Context context, String clientId) {
        if (null == context)
            throw new IllegalArgumentException("Context is null.");

        // Only the first call constructs the instance; the context and clientId of later calls are
        // ignored.
        if (mInstance == null) {
            mInstance = new UpCloudClientManager(context, clientId);
        }
        return mInstance;
    }

    /**
     * 获取基本的client 方法的集合
     */
    public final UpCloudClient getUpCloudClient(UpCloudConfig upCloudConfig) {
        // Each call makes a new client, but every client shares this manager's headers, signature
        // and certificates.
        return new UpCloudClient(this, upCloudConfig);
    }

    public final synchronized Map<String, String> buildStandardHeaders() {
        // After the first fill the map never becomes empty again, because the token variant
        // removes only Content-Type. This block therefore runs once, and later changes to app
        // values do not reach it.
        if (mHeaderMap.isEmpty()) {
            mHeaderMap.put("Content-Type", "application/json;charset=utf-8");
            mHeaderMap.put("appId", mAppID);
            mHeaderMap.put("appKey", mAppKey);
            mHeaderMap.put("appVersion", mAppVersion);
            mHeaderMap.put("clientId", mClientId);
            mHeaderMap.put("language", mLanguage);
            mHeaderMap.put("timezone", "" + mTimezone);
        }

        // Covers a null clientId given to getInstance. The generated value also overwrites the
        // null entry put just above.
        if (mClientId == null) {
            mClientId = generateClientId();
            mHeaderMap.put("clientId", mClientId);
        }

        // Sends "0" and a null sign when no sign method has run yet.
        mHeaderMap.put("timestamp", "" + mTimestamp);
        mHeaderMap.put("sign", mSign);
        // Put again on every call because buildStandardHeaders_token removes this key from the
        // same shared map.
        mHeaderMap.put("Content-Type", "application/json;charset=utf-8");

        return mHeaderMap;
    }

    /**
     * Same shared map as buildStandardHeaders but without Content-Type. A later
     * buildStandardHeaders call puts that key back.
     */
    public final synchronized Map<String, String> buildStandardHeaders_token() {
        if (mHeaderMap.isEmpty()) {
            mHeaderMap.put("appId", mAppID);
            mHeaderMap.put("appKey", mAppKey);
            mHeaderMap.put("appVersion", mAppVersion);
            mHeaderMap.put("clientId", mClientId);
            mHeaderMap.put("language", mLanguage);
            mHeaderMap.put("timezone", "" + mTimezone);
        }

        if (mClientId == null) {
            mClientId = generateClientId();
            mHeaderMap.put("clientId", mClientId);
        }


        mHeaderMap.put("timestamp", "" + mTimestamp);
        mHeaderMap.put("sign", mSign);
        mHeaderMap.remove("Content-Type");

        return mHeaderMap;
    }

    /**
     * Builds a fresh map on each call with only Content-Type and the app and client values: no
     * language, timezone, timestamp or sign. The shared mHeaderMap is not touched.
     */
    public final synchronized Map<String, String> buildStandardHeaders_iftt() {
        HashMap<String, String> mHeaderMap_iftt = new HashMap<String, String>();
        // The map was just created, so this check is always true and the entries are put on every
        // call.
        if (mHeaderMap_iftt.isEmpty()) {
            mHeaderMap_iftt.put("Content-Type", "application/json;charset=utf-8");
            mHeaderMap_iftt.put("appId", mAppID);
            mHeaderMap_iftt.put("appKey", mAppKey);
            mHeaderMap_iftt.put("appVersion", mAppVersion);
            mHeaderMap_iftt.put("clientId", mClientId);

        }
        if (mClientId == null) {
            mClientId = generateClientId();
            mHeaderMap_iftt.put("clientId", mClientId);
        }

        return mHeaderMap_iftt;
    }

    public final synchronized Map<String, String> buildCommonHeaders() {
        return buildWhichAPIHeaders(true, WhichAPI.COMMON);
    }

    public final synchronized Map<String, String> buildOpenHeaders() {
        return buildWhichAPIHeaders(true, WhichAPI.OPEN);
    }

    public final synchronized Map<String, String> buildOpenHeaders_token() {
        return buildWhichAPIHeaders_token(true, WhichAPI.OPEN);
    }

    public final synchronized Map<String, String> buildOpenHeaders_iftt() {
        return buildWhichAPIHeaders_iftt(true, WhichAPI.OPEN);
    }

    /**
     * Copies the shared standard headers into a new map, so caller edits never reach mHeaderMap.
     * It then adds the sequence ID and the access token for the chosen API.
     */
    public synchronized Map<String, String> buildWhichAPIHeaders(final boolean requireSequenceId, final WhichAPI whichAPI) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.putAll(buildStandardHeaders());
        if (requireSequenceId) {
            headerMap.put("sequenceId", getSequenceId());
        }

        Certificate certificate = mCertificate.get(whichAPI);
        // No certificate means no accessToken header at all. A certificate whose token is null or
        // empty sends accessToken as an empty string.
        if (certificate != null) {
            final String accessToken = certificate.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                headerMap.put("accessToken", accessToken);
            } else {
                headerMap.put("accessToken", "");
            }
        }

        return headerMap;
    }

    /**
     * Adds no accessToken header, and the whichAPI argument is not read.
     */
    public synchronized Map<String, String> buildWhichAPIHeaders_token(final boolean requireSequenceId, final WhichAPI whichAPI) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.putAll(buildStandardHeaders_token());
        if (requireSequenceId) {
            headerMap.put("sequenceId", getSequenceId());
        }

        return headerMap;
    }

    /**
     * Starts from the reduced iftt header set, then applies the same sequence ID and access-token
     * rules as buildWhichAPIHeaders.
     */
    public synchronized Map<String, String> buildWhichAPIHeaders_iftt(final boolean requireSequenceId, final WhichAPI whichAPI) {
        Map<String, String> headerMap1 = new HashMap<String, String>();
        headerMap1.putAll(buildStandardHeaders_iftt());
        if (requireSequenceId) {
            headerMap1.put("sequenceId", getSequenceId());
        }

        Certificate certificate = mCertificate.get(whichAPI);
        if (certificate != null) {
            final String accessToken = certificate.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                headerMap1.put("accessToken", accessToken);
            } else {
                headerMap1.put("accessToken", "");
            }
        }

        return headerMap1;
    }

    /**
     * Joins a 14-digit local timestamp with a zero-padded 6-digit counter. For example, counter 7
     * adds the suffix "000007", giving a 20-character ID; the counter then moves to 8.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    public final String getSequenceId() {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String count = String.format("%06d", mSequenceIdCounter);
        mSequenceIdCounter++;
        // After 999999 is handed out the counter reaches 1000000, so it resets and the suffix
        // never grows beyond six digits.
        if (mSequenceIdCounter > 999999)
            mSequenceIdCounter = 0;

        return timestamp + count;
    }

    /**
     * Joins the telephony device ID and the Wi-Fi MAC without colons, e.g. "123" and "AA:BB" give
     * "123-AABB". It returns "" if either part is missing.
     */
    private String generateClientId() {
        String deviceId = getDeviceId(mContext);
        String mac = getMacAddress(mContext, false);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(mac)) {
            return "";
        }

        return deviceId + "-" + mac;
    }
    /**
     * Returns null when the context or the telephony service is missing, or when the service gives
     * no ID.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (null != context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                deviceId = tm.getDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * The timestamp is updated before signing. If the URL cannot be parsed, mSign keeps its
     * previous value while mTimestamp already holds the new time.
     */
    public synchronized void formatSign(String appUrl, String RequestBody) {
        mTimestamp = System.currentTimeMillis();
        // Logs the previous signature, since it runs before getSign.
        Log.i("formatSign"," sign: " + mSign);
        try {
            mSign = getSign(mAppID, mAppKey, "" + mTimestamp, RequestBody, appUrl);
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Encrypts the token argument with AES256 keyed from appKey and the new timestamp, then wraps
     * the cleaned result in a request bean. The sign is MD5 over that JSON plus app ID, app key
     * and timestamp. It returns the cleaned encrypted token, or null if encryption failed.
     */
    public synchronized String formatSign_token(String haiertoken) {
        mTimestamp = System.currentTimeMillis();
        String tmpPlusAppID_token = "";
        String sdTokenSign = sdtoken(mAppKey,"" + mTimestamp, haiertoken);
        String sdToken = sdTokenSign;
        if(null != sdTokenSign) {
            // Strips spaces, tabs, CR, LF and '=' so the token sent and the token hashed are the
            // same text.
            sdToken = sdTokenSign.replaceAll(" ", "").replaceAll("\\t", "").replaceAll("\\r", "").replaceAll("\\n", "")
                    .replaceAll("=", "");
        }

        UserNewLoginToTokenBeanReq NewLoginToToken = new UserNewLoginToTokenBeanReq(sdToken);
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson jsonObject = builder.create();
        String tmp   = jsonObject.toJson(NewLoginToToken);
        if(null != tmp) {
            tmp = tmp.replaceAll(" ", "").replaceAll("\\t", "").replaceAll("\\r", "").replaceAll("\\n", "")
                    .replaceAll("=", "");
            // The order is fixed: JSON, app ID, app key, then timestamp. Changing it changes the
            // MD5 result.
            tmpPlusAppID_token = tmp + mAppID + mAppKey + mTimestamp;
            mSign = stringToMD5(tmpPlusAppID_token);
            Log.e("formatSign_token"," sign: " + mSign);
        }

        return sdToken;
    }

    /**
     * Any failure in key setup or encryption is swallowed and gives null.
     */
    String sdtoken(String appkey , String time, String haiertoken) {
        String s = null;
        AES256 ass = new AES256();
        try {
            String key = ass.initkey(appkey, time);
            s = ass.encrypt(haiertoken, key);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Writes two uppercase hex digits per byte, padding with zero. For example, 0x0A becomes "0A"
     * and -1 becomes "FF".
     */
    private String Encode(byte[] byData) {
        String strTemp = "";
        for (int i = 0; i < byData.length; i++) {
            String strHex = Integer.toHexString(byData[i] & 0xFF);
            if (strHex.length() == 1) {
                strTemp += "0" + strHex;
            } else {
                strTemp += strHex;
            }
        }
        return strTemp.toUpperCase();
    }

    /**
     * Reads pairs of hex digits, e.g. "1F" gives 1*16+15 = 31. Only uppercase digits map
     * correctly, since indexOf gives -1 for any other character. An odd final character is dropped
     * because length/2 rounds down.
     */
    private byte[] Decode(String strData) {
        String str = "0123456789ABCDEF";
        byte[] byte_6 = new byte[strData.length() / 2];
        char[] tmp = strData.toCharArray();
        for (int i = 0; i < byte_6.length; i++) {
            byte_6[i] = (byte) ((str.indexOf(tmp[2 * i]) * 16
                    + str.indexOf(tmp[2 * i + 1])) & 0xff);

        }
        return byte_6;
    }

    /**
     * Uses SHA-256 of the UTF-8 key as a 32-byte AES key, runs AES/CBC/PKCS7 and returns uppercase
     * hex through Encode. It returns null on any of the caught exceptions.
     */
    public String AES256Encrypt(String input_str, String key) {

        String strEncryptContent = null;
        try {
            java.security.MessageDigest.getInstance("MD5");
            byte[] keyByte = key.getBytes("UTF8");

            java.security.MessageDigest sha = MessageDigest
                    .getInstance("SHA-256");

            keyByte = sha.digest(keyByte);

            byte[] strByte = input_str.getBytes("UTF8");

            Key k = new SecretKeySpec(keyByte, "AES");

            Cipher c = null;
            // Requires the "BC" provider to be registered; otherwise NoSuchProviderException leads
            // to a null result.
            c = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");

            // The IV is the UTF-8 bytes of a constant 16-character string, matching the 16-byte
            // AES block size.
            byte[] initParam = new String("ABCDEF0123456789").getBytes("UTF8");
            IvParameterSpec IvParameters = new IvParameterSpec(initParam);
            c.init(Cipher.ENCRYPT_MODE, k, IvParameters);

            byte[] b = c.doFinal(strByte);
            strEncryptContent = Encode(b);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return strEncryptContent;
    }

    /**
     * Derives the AES key as SHA-256 over the MD5 digest of the UTF-8 key bytes, which is a
     * different derivation from AES256Encrypt's single SHA-256. It returns null on any of the
     * caught exceptions.
     */
    public String AES256Decrypt(String input_str, String key) {

        String strDecryptContent = null;

        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            byte[] keyByte = key.getBytes("UTF8");
            keyByte = md.digest(keyByte);
            java.security.MessageDigest sha = MessageDigest
                    .getInstance("SHA-256");
            keyByte = sha.digest(keyByte);

            // Expects uppercase hex input in the format Encode produces.
            byte[] strByte = Decode(input_str);

            Key k = new SecretKeySpec(keyByte, // 加密密钥的字节
                    "AES"); // 此密钥的算法名称

            // 使用密钥创建密码器
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");

            byte[] initParam = new String("ABCDEF0123456789").getBytes("UTF8");

            IvParameterSpec IvParameters = new IvParameterSpec(initParam);
            c.init(Cipher.DECRYPT_MODE, k, IvParameters);

            byte[] b = c.doFinal(strByte);
            strDecryptContent = new String(b, "UTF8");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return strDecryptContent;
    }
    /**
     * A null context gives null. With hasSeparator false, colons are removed, e.g. "AA:BB:CC"
     * becomes "AABBCC".
     */
    public static String getMacAddress(Context context, boolean hasSeparator) {
        if (null == context) {
            return null;
        }
        String macAddress = getMacAddress(context);
        if (!hasSeparator && !TextUtils.isEmpty(macAddress) && macAddress.contains(":")) {
            macAddress = macAddress.replace(":", "");
        }

        return macAddress;
    }
    @SuppressLint("DefaultLocale")
    private static String getMacAddress(Context context) {
        String result = null;
        if (null != context) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                result = wifiInfo.getMacAddress();
            }

            if (!TextUtils.isEmpty(result)) {
                result = result.toUpperCase();
            }
        }

        return result;
    }

    /**
     * Loads a keystore of the platform default type from the file and builds an
     * AsyncSSLSocketFactory with Apache's browser-compatible hostname check. It returns null for
     * an empty path, a missing or non-regular file, or any load failure.
     */
    public final SSLSocketFactory generateSSLSocketFactory(String certificatePath, String certificatePassword) {
        SSLSocketFactory sslSocketFactory = null;
        if (!TextUtils.isEmpty(certificatePath)) {
            File certificateFile = new File(certificatePath);
            if (certificateFile.exists() && certificateFile.isFile()) {
                InputStream is = null;
                try {
                    is = new FileInputStream(certificateFile);
                    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    if (null != trustStore) {
                        // An empty password loads the keystore with null, which skips the keystore
                        // integrity check.
                        trustStore.load(is, TextUtils.isEmpty(certificatePassword) ? null : certificatePassword.toCharArray());
                        sslSocketFactory = new AsyncSSLSocketFactory(trustStore);
                        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream whether loading succeeded or threw.
                    if (null != is) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return sslSocketFactory;
    }

    /**
     * Returns true when any frame on the current thread's stack, written as "class.method", is in
     * the given list. A null or empty list gives false.
     */
    @SuppressWarnings("unused")
    private boolean verify(final List<String> absoluteMethodName) {
        if (null == absoluteMethodName || absoluteMethodName.isEmpty()) {
            return false;
        }
        Log.e("List absoluteMethodName:" + absoluteMethodName.toString());
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        boolean isActiveInvoke = false;
        if (null != stackTraceElements && stackTraceElements.length > 0) {
            Log.e("----------------" + stackTraceElements.length + "----------------");
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                if (null != stackTraceElement) {
                    if (absoluteMethodName.contains(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName())) {
                        isActiveInvoke = true;
                        break;
                    }
                }
            }
        }

        return isActiveInvoke;
    }

    /**
     * Replaces any existing entry for the same API and always returns true. A null certificate
     * makes the header builders omit accessToken for that API.
     */
    public final boolean setCertificate(final WhichAPI whichAPI, final Certificate certificate) {
        Log.e("Start " + whichAPI + ", mCertificate:" + mCertificate.keySet());
        mCertificate.put(whichAPI, certificate);
        Log.e("End " + whichAPI + ", mCertificate:" + mCertificate.keySet());
        return true;
    }

    /**
     * Returns null if no certificate was set for this API.
     */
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

    public String getAppSecretKey() {
        return mAppSecretKey;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * Gives the 32-character lowercase hex MD5 of the UTF-8 bytes, padding bytes below 0x10, e.g.
     * 0x05 becomes "05". It returns null when the digest or encoding is unavailable.
     */
    public static String stringToMD5(String str) {
        String s = null;
        String md_5 = "MD5";
        byte[] bytes;

        try {
            MessageDigest md = MessageDigest.getInstance(md_5);
            bytes = md.digest(str.getBytes("UTF-8"));
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
            return s;
        } catch (java.io.UnsupportedEncodingException en) {
            en.printStackTrace();
            return s;
        }

        StringBuilder md5 = new StringBuilder(2 * bytes.length);
        for(byte b : bytes) {
            if((b & 0xFF) < 0x10)
                md5.append("0");
            md5.append(Integer.toHexString(b & 0xFF));
        }

        s = md5.toString();

        return s;
    }

    /**
     * Hashes the URL path, the whitespace-free body, the app ID, the key and the timestamp with
     * SHA-256, in that order, and returns lowercase hex. A URL that cannot be parsed throws before
     * any hashing.
     */
    private String getSign(String appId, String appKey, String timestamp, String body, String url) throws MalformedURLException {

        URL url1 = new URL(url);
        url = url1.getPath(); // 去除URL中的参数
        String appsecretKey = appKey.trim();
        // The key is trimmed and its double quotes are removed before it is added to the signed
        // text.
        appsecretKey = appsecretKey.replaceAll("\"","");
        if(body != null)
        {
            body = body.trim();
        }

        String body_tmp = body == null ? "" : body;
        // A null body signs as "". Any other body has spaces, tabs, CR and LF removed, matching
        // the cleaning done in formatSign_token.
        if(body != null && !body.equals("")) {
            body_tmp = body.replaceAll(" ", "").replaceAll("\\t", "").replaceAll("\\r", "").replaceAll("\\n", "");
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url).append(body_tmp).append(appId).append(appsecretKey).append(timestamp);
        byte[] buffer_sb = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-256");
            buffer_sb = messagedigest.digest(sb.toString().getBytes("utf-8"));
        } catch (Exception e) {e.printStackTrace();}

        return BinaryToHexString(buffer_sb);
    }

    /**
     * Writes the high nibble then the low nibble of each byte in lowercase, e.g. 0xA7 gives "a7".
     */
    String BinaryToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String strHex = "0123456789abcdef";
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.valueOf(strHex.charAt((bytes[i] & 0xF0) >> 4)));
            sb.append(String.valueOf(strHex.charAt(bytes[i] & 0x0F)));
        }
        return sb.toString();
    }
    /**
     * Pairs a user ID with an access token; both are set only through the constructor. toString
     * prints the token in full.
     */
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
