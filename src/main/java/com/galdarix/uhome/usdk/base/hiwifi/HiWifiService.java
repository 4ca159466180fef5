/*
 * Connects the app to a home router through the router's HTTP API, with every public operation
 * re-running an environment check first. The check fetches router info, requires firmware 1.4 or
 * later, records the router MAC in the shared settings and makes sure a client secret exists for
 * that MAC, binding to obtain one if absent. Binding chains three requests: router info, a local
 * token, then a signed POST whose reply carries the secret that gets saved. Scan, add and list
 * then post a JSON call envelope signed with that secret and addressed by the stored router MAC.
 * Results arrive asynchronously, so each step continues from the previous callback.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.json.JsonUtil;
import okhttp3.Response;
import com.galdarix.library.okhttp.api.NetworkManager;
import com.galdarix.library.okhttp.api.StringCallback;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用于接入 HiWifi 路由器
 */
public class HiWifiService {

    /**
     * Origins of the router cloud hosts; the settings host.hiwifi_openapi and host.hiwifi_m point
     * them elsewhere.
     */
    private static final String OPENAPI_HOST = System.getProperty("host.hiwifi_openapi", "https://client.openapi.hiwifi.com");
    private static final String M_HOST = System.getProperty("host.hiwifi_m", "https://m.hiwifi.com");

    /**
     * Single client created in the constructor with a 15-second timeout and shared by every
     * request below.
     */
    private NetworkManager httpClient;

    /**
     * 获取单例
     *
     * @return HiWifiService
     */
    public static HiWifiService getInstance() {
        // The holder class is initialized by the JVM on first access, so the instance and its
        // startup environment check are created once and lazily.
        return HiWifiService.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static HiWifiService instance = new HiWifiService();
    }

    /**
     * 构造函数, 先检查路由支持
     */
    private HiWifiService() {
        // The client must exist before checkWiFiEnvironment runs, because that call uses it
        // immediately.
        httpClient = NetworkManager.getNewClient(15L, TimeUnit.SECONDS, false, true);

        // Running the check at construction records the router MAC and may bind; the result itself
        // is only logged.
        checkWiFiEnvironment(new SupportCallback() {
            @Override
            public void onSupportChecked(boolean isSupport, ErrorConst errorConst) {
                uSDKLogger.d("HiWifiService Router Support -> (%s)", isSupport);
            }
        });
    }

    /**
     * 检查 HiWifi 路由环境是否可用
     * <p>
     * 请求路由信息, 判断路由器版本是否支持, 记录路由器Mac并检查绑定状态
     */
    public void checkWiFiEnvironment(final SupportCallback callback) {
        String url = OPENAPI_HOST + "/router_info?local=1";
        httpClient.get(url, null, new StringCallback() {

            @Override
            public void onResponse(Response request, Object response) {
                handleResponse(request, (String) response);
            }

            @Override
            public void onError(Response request, Exception ex) {
                uSDKLogger.i("checkWiFiEnvironment error , onError !" + ex);
                callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
            }

            // Every failure branch reports false; only the success branch goes on to the bind
            // check, which delivers the final result.
            public void handleResponse(Response request, String response) {
                if (TextUtils.isEmpty(response)) {
                    uSDKLogger.i("checkWiFiEnvironment error , response is null or empty!");
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                    return;
                } else {
                    uSDKLogger.i("checkWiFiEnvironment get response <%s>!", response);
                }

                HiWifiResp resp;

                try {
                    // Parse failures are caught here and reported as ERR_INTERNAL instead of
                    // escaping the callback.
                    resp = JsonUtil.toObject(response, HiWifiResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                    return;
                }

                if (resp.getCode() != 0) {
                    uSDKLogger.i("checkWiFiEnvironment error code : %d", resp.getCode());
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                } else {
                    // The app data is a JSON string nested in the response and is parsed a second
                    // time to read version and mac.
                    JsonObject2 appData = JsonUtil.parseObject(resp.getAppData());
                    String verStr = appData.getString("version");

                    // For example, version 1.3 fails with ERR_USDK_ROUTER_VERSION_TOO_LOW, while
                    // 1.4 or 2.0 proceeds.
                    if (!isVersionSupported(verStr)) {
                        uSDKLogger.i("checkWiFiEnvironment error,router version not support <v:%s>!", verStr);
                        callback.onSupportChecked(false, ErrorConst.ERR_USDK_ROUTER_VERSION_TOO_LOW);
                    } else {
                        String mac = appData.getString("mac");
                        if (TextUtils.isEmpty(mac)) {
                            uSDKLogger.i("checkWiFiEnvironment error,router mac not found !");
                            callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                        } else {
                            // The MAC must be stored before checkBindStatus, because the client
                            // secret lookup and the later signed calls are keyed by it.
                            HiWifiSettings.getInstance().setRouterMac(mac);
                            checkBindStatus(callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查绑定状态
     */
    private void checkBindStatus(SupportCallback callback) {
        // A secret saved for the current router MAC counts as already bound; with none, the token
        // and bind requests run.
        String clientSecret = HiWifiSettings.getInstance().getClientSecret();
        uSDKLogger.i("checkIsBind, clientSecret exists: %s", !TextUtils.isEmpty(clientSecret));
        if (!TextUtils.isEmpty(clientSecret)) {
            uSDKLogger.i("This router already Bind .");
            // The success result carries ERR_INTERNAL as its error value; callers in this class
            // read errorConst only when isSupport is false.
            callback.onSupportChecked(true, ErrorConst.ERR_INTERNAL);
        } else {
            requestBindToken(callback);
        }
    }

    /**
     * Builds the form body for the bind POST; the same timestamp value is sent in the body and fed
     * into the signature.
     */
    private Map<String, String> buildBindBody(final String token, final String mac) {
        long timestamp = System.currentTimeMillis();
        Map<String, String> body = new HashMap<String, String>();
        body.put("client_id", HiWifiSettings.getInstance().getClientId());
        body.put("iot_local_token", token);
        body.put("mac", mac);
        body.put("app_name", HiWifiSettings.getInstance().getAppName());
        body.put("timestamp", String.valueOf(timestamp));
        body.put("signature", buildSha1Signature(timestamp, HiWifiSettings.getInstance().getAppSecret(), HiWifiSettings.getInstance().getClientId()));
        return body;
    }

    /**
     * Second bind step: asks the router for a local token and the MAC it reports, then passes both
     * to postIotBind.
     */
    private void requestBindToken(final SupportCallback callback) {
        // 获取绑定密钥并完成绑定
        String url = OPENAPI_HOST + "/generate_iot_local_token?local=1";
        httpClient.get(url, null, new StringCallback() {
            @Override
            public void onResponse(Response request, Object response) {
                handleResponse(request, (String) response);
            }

            @Override
            public void onError(Response request, Exception ex) {
                callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                uSDKLogger.i("bind error , onError !" + ex);
            }

            public void handleResponse(Response request, String response) {
                if (TextUtils.isEmpty(response)) {
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                    uSDKLogger.i("bind error , response is null or empty!");
                    return;
                }
                uSDKLogger.i("bind get response <%s>!", response);
                HiWifiResp resp = JsonUtil.toObject(response, HiWifiResp.class);
                if (resp.getCode() != 0) {
                    uSDKLogger.i("bind error code : %d", resp.getCode());
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                } else {
                    JsonObject2 appData = JsonUtil.parseObject(resp.getAppData());
                    // A missing app data object ends the bind with false rather than posting an
                    // incomplete body.
                    if (appData == null) {
                        callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                        uSDKLogger.i("bind error, get appData is null!");
                    } else {
                        String token = appData.getString("iot_local_token");
                        String mac = appData.getString("mac");
                        postIotBind(buildBindBody(token, mac), callback);
                    }
                }
            }
        });
    }

    /**
     * Final bind step: the reply is plain JSON with code, msg and client_secret at the top level,
     * not the nested envelope parsed in the earlier steps.
     */
    private void postIotBind(Map<String, String> body, final SupportCallback callback) {
        String url = M_HOST + "/api/Open/IotLocalBind";
        httpClient.post(url, null, body, new StringCallback() {
            @Override
            public void onResponse(Response request, Object response) {
                handleResponse(request, (String) response);
            }

            @Override
            public void onError(Response request, Exception ex) {
                callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                uSDKLogger.i("iotBind error , onError !" + ex);
            }

            public void handleResponse(Response request, String response) {
                if (TextUtils.isEmpty(response)) {
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                    uSDKLogger.i("iotBind error , response is null or empty!");
                    return;
                } else {
                    uSDKLogger.i("iotBind get response!");
                }
                JsonObject2 appData = JsonUtil.parseObject(response);
                int code = appData.getInt("code");
                if (code != 0) {
                    String msg = appData.getString("msg");
                    uSDKLogger.i("iotBind error, msg <%s>!", msg);
                    callback.onSupportChecked(false, ErrorConst.ERR_INTERNAL);
                } else {
                    String clientSecret = appData.getString("client_secret");
                    // The secret is saved under the current router MAC; an empty or null value
                    // removes any stored entry instead, and the result is then false.
                    HiWifiSettings.getInstance().saveClientSecret(clientSecret);
                    callback.onSupportChecked(!TextUtils.isEmpty(clientSecret), ErrorConst.ERR_INTERNAL);
                }
            }
        });
    }

    /**
     * 发现路由器下的设备
     */
    public void scanDevices(final ScanCallback2 callback) {
        // When the router is unsupported or unbound, the callback receives an empty list rather
        // than an error.
        this.checkWiFiEnvironment(new SupportCallback() {
            @Override
            public void onSupportChecked(boolean isSupport, ErrorConst errorConst) {
                if (isSupport) {
                    requestScanDevices(callback);
                } else {
                    callback.onDevicesFound(new ArrayList<ScanDevice>(0));
                }
            }
        });
    }

    /**
     * Adapter for callers expecting HiWifiDevice; the copy compiles because ScanDevice is a
     * HiWifiDevice subtype, so the elements are the same objects.
     */
    public void scanDevices(final ScanCallback callback) {
        scanDevices(new ScanCallback2() {
            @Override
            public void onDevicesFound(List<ScanDevice> devices) {
                callback.onDevicesFound(new ArrayList<HiWifiDevice>(devices));
            }
        });
    }

    /**
     * Results accumulate in this list; every exit path, including transport errors and parse
     * exceptions, delivers it, possibly empty or partial.
     */
    private void requestScanDevices(final ScanCallback2 callback) {
        final List<ScanDevice> hiWifiScanDevices = new ArrayList<ScanDevice>();
        JsonObject2 job = new JsonObject2();
        job.put("method", "device.iot.discover");
        job.put("app_id", HiWifiSettings.getInstance().getAppId());
        job.put("client_id", HiWifiSettings.getInstance().getClientId());
        JsonObject2 dataObj = new JsonObject2();
        dataObj.put("vendor", "haier");
        job.put("data", dataObj);
        // The call targets the router by its stored MAC and signs the exact JSON text that is
        // posted, so signing and sending must use the same serialization.
        String promotOrder = String.format(Locale.getDefault(), OPENAPI_HOST + "/v1/call?dev_id=%s&sign=%s",
                HiWifiSettings.getInstance().getRouterMac(), signJson(job.toString()));
        httpClient.postJson(promotOrder, null, job.toString(), new StringCallback() {
            @Override
            public void onResponse(Response request, Object response) {
                handleResponse(request, (String) response);
            }

            @Override
            public void onError(Response request, Exception ex) {
                callback.onDevicesFound(hiWifiScanDevices);
            }

            public void handleResponse(Response request, String response) {
                try {
                    uSDKLogger.i("discoverDevice get data: %s", response);
                    HiWifiResp resp = JsonUtil.toObject(response, HiWifiResp.class);
                    // These app codes clear the saved secret for this router, so the next
                    // environment check finds none and binds again; the scan itself reports an
                    // empty list.
                    if (resp.getAppCode() == 100005 || resp.getAppCode() == 100012 || resp.getAppCode() == 100015) {
                        // 遇到这些错误码时清除已保存的 clientSecret
                        HiWifiSettings.getInstance().saveClientSecret(null);
                        callback.onDevicesFound(hiWifiScanDevices);
                    } else {
                        JsonObject2 appData = JsonUtil.parseObject(resp.getAppData());
                        JsonArray macs = appData.getArray("list");
                        for (int i = 0; i < macs.size(); i++) {
                            // Colons are stripped, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF; only
                            // entries with a non-empty MAC and an SSID ending in z are kept.
                            String mac = macs.getJsonObject(i).getString("mac").replaceAll(":", "");
                            String ssid = macs.getJsonObject(i).getString("ssid");
                            if (!TextUtils.isEmpty(mac) && ssid.endsWith("z")) {
                                hiWifiScanDevices.add(new ScanDevice(mac, ssid));
                            }
                        }
                        callback.onDevicesFound(hiWifiScanDevices);
                    }
                } catch (Exception e) {
                    // Any exception while reading the entries ends the loop; entries added before
                    // it are still delivered.
                    callback.onDevicesFound(hiWifiScanDevices);
                }
            }
        });
    }

    /**
     * 接入新增设备
     */
    public void addDevices(final List<String> deviceMac, final ErrorCallback callback) {
        this.checkWiFiEnvironment(new SupportCallback() {
            @Override
            public void onSupportChecked(boolean isSupport, ErrorConst errorConst) {
                if (isSupport) {
                    // An unsupported environment passes the check's own error through, such as
                    // ERR_USDK_ROUTER_VERSION_TOO_LOW.
                    requestAddDevices(deviceMac, callback);
                } else {
                    callback.onResult(errorConst);
                }
            }
        });
    }

    private void requestAddDevices(List<String> deviceMac, final ErrorCallback callback) {
        JsonObject2 job = new JsonObject2();
        job.put("method", "device.iot.add");
        job.put("app_id", HiWifiSettings.getInstance().getAppId());
        job.put("client_id", HiWifiSettings.getInstance().getClientId());
        JsonObject2 dataObj = new JsonObject2();
        dataObj.put("vendor", "haier");
        JsonObject2 argObj = new JsonObject2();
        // The MAC list is copied into a new list before wrapping, so later changes to the caller's
        // list do not reach the request.
        argObj.put("macs", new JsonArray(new ArrayList<String>(deviceMac)));
        dataObj.put("arguments", argObj);
        job.put("data", dataObj);
        String promotOrder = String.format(Locale.getDefault(), OPENAPI_HOST + "/v1/call?dev_id=%s&sign=%s",
                HiWifiSettings.getInstance().getRouterMac(), signJson(job.toString()));
        httpClient.postJson(promotOrder, null, job.toString(), new StringCallback() {
            @Override
            public void onResponse(Response request, Object response) {
                handleResponse(request, (String) response);
            }

            @Override
            public void onError(Response request, Exception ex) {
                callback.onResult(ErrorConst.ERR_INTERNAL);
            }

            public void handleResponse(Response request, String response) {
                try {
                    uSDKLogger.i("configDeviceToHiWifi get data: %s", response);
                    HiWifiResp resp = JsonUtil.toObject(response, HiWifiResp.class);
                    // The reply's top-level code is translated by ErrorConst.getErrorConstById; a
                    // parse failure in the try block reports ERR_INTERNAL instead.
                    callback.onResult(ErrorConst.getErrorConstById(resp.getCode()));
                } catch (Exception e) {
                    callback.onResult(ErrorConst.ERR_INTERNAL);
                }
            }
        });
    }

    /**
     * 用于查询已经接入路由器的设备列表
     */
    public void listDevices(final ErrorCallback callback) {
        this.checkWiFiEnvironment(new SupportCallback() {
            @Override
            public void onSupportChecked(boolean isSupport, ErrorConst errorConst) {
                if (isSupport) {
                    requestDeviceList(callback);
                } else {
                    // Unlike addDevices, an unsupported environment is reported as
                    // ERR_USDK_NOT_SUPPORT whatever error the check gave.
                    callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            }
        });
    }

    private void requestDeviceList(final ErrorCallback callback) {
        // Same signed envelope as the scan, with method device.iot.list and no arguments.
        JsonObject2 job = new JsonObject2();
        job.put("method", "device.iot.list");
        job.put("app_id", HiWifiSettings.getInstance().getAppId());
        job.put("client_id", HiWifiSettings.getInstance().getClientId());
        JsonObject2 dataObj = new JsonObject2();
        dataObj.put("vendor", "haier");
        job.put("data", dataObj);
        String promotOrder = String.format(Locale.getDefault(), OPENAPI_HOST + "/v1/call?dev_id=%s&sign=%s",
                HiWifiSettings.getInstance().getRouterMac(), signJson(job.toString()));
        httpClient.postJson(promotOrder, null, job.toString(), new StringCallback() {
            @Override
            public void onResponse(Response request, Object response) {
                handleResponse(request, (String) response);
            }

            @Override
            public void onError(Response request, Exception ex) {
            }

            public void handleResponse(Response request, String response) {
                // 不处理返回结果
            }
        });
    }

    /**
     * 解析路由器软件版本号，取前两段拼接为整数
     *
     * @param version 从路由器获得的版本字符串
     * @return 转化之后的版本号，例 13：1.3
     */
    private int parseVersionCode(final String version) {
        // Joins the first two dot-separated segments, so 1.3 gives 13 and 1.4.2 gives 14; a string
        // with fewer than two segments throws ArrayIndexOutOfBoundsException.
        String[] subVersions = version.split("\\.");
        return Integer.parseInt(subVersions[0].concat(subVersions[1]));
    }

    /**
     * 验证路由版本是否支持
     *
     * @param version 大于等于1.4版本才支持
     */
    private boolean isVersionSupported(final String version) {
        boolean isSupport = false;
        // Null becomes an empty array and fails the length test, as does a single segment such as
        // 2.
        String[] subVersions = version == null ? new String[0] : version.split("\\.");
        uSDKLogger.d("checkRouterVersionIsOk version : <%s>", version);
        // Compares major, then minor, numerically: 2.0 passes by major, 1.4 and 1.12 pass by
        // minor, and 1.3 fails; non-numeric segments make parseInt throw.
        if (subVersions != null &&
                subVersions.length >= 2 &&
                (Integer.parseInt(subVersions[0]) > 1 || (Integer.parseInt(subVersions[0]) == 1 &&
                        Integer.parseInt(subVersions[1]) >= 4))) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * 请求加密函数,用于json请求体 signature = md5 ( "call" + reqdata + clientSecret );
     */
    private String signJson(String jsonStr) {
        // The secret comes from the settings entry for the current router MAC, so the environment
        // check must have stored that MAC first.
        String src = "call" + jsonStr + HiWifiSettings.getInstance().getClientSecret();
        return digestHex(src, "MD5");
    }

    /**
     * 绑定签名
     * signature = sha1( (timestamp - tr1 * tr2 / 2) + appsecret + clientId )
     */
    private String buildSha1Signature(long timestamp, String appSecret, String clientId) {
        // Worked example for timestamp 1234567890123: tr1r reads the second-to-last through
        // sixth-to-last digits backward, giving 21098, and tr2r reads the last four backward,
        // giving 3210.
        String signature = null;
        String tss = String.valueOf(timestamp);
        int tss_len = tss.length();
        long tr1r = 0;

        // 提取后第二位到第六位数字作为因子集合
        for (int i = 0; i < 5; i++) {
            // Digits are indexed from the end of the decimal string, which needs at least six
            // digits; a millisecond timestamp has thirteen.
            tr1r = 10 * tr1r + Long.parseLong(String.valueOf(tss.charAt(tss_len - i - 2)));
        }

        long tr2r = 0;
        // 提取后四位数字作为因子集合
        for (int i = 0; i < 4; i++) {
            tr2r = 10 * tr2r + Long.parseLong(String.valueOf(tss.charAt(tss_len - i - 1)));
        }

        // Continuing the example, 21098 * 3210 = 67724580, halved with truncation to 33862290, so
        // 1234567890123 becomes 1234534027833 before appSecret and clientId are appended; the
        // product stays below 99999 * 9999, far inside long range.
        timestamp = timestamp - tr1r * tr2r / 2;
        String src = timestamp + appSecret + clientId;
        signature = digestHex(src, "SHA-1");
        return signature;
    }

    private String digestHex(String src, String algorithm) {
        byte[] val = null;
        try {
            // MessageDigest.getInstance throws for an unknown algorithm name; MD5 and SHA-1 are
            // the two names used here.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            val = md.digest(src.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toHex(val);
    }

    private String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String chars = "0123456789abcdef";
        for (byte b : bytes) {
            // Masking after promotion to int maps negative bytes into 0..255, so byte -1 becomes
            // ff; each byte yields two lowercase hex digits, giving 32 characters for MD5 and 40
            // for SHA-1.
            sb.append(String.valueOf(chars.charAt((b & 0xF0) >> 4)));
            sb.append(String.valueOf(chars.charAt(b & 0xF)));
        }

        return sb.toString();
    }

    /**
     * 支持性回调函数
     */
    public interface SupportCallback {
        /**
         * isSupport is true only after the router passed the version and MAC checks and has a
         * client secret; errorConst is ERR_USDK_ROUTER_VERSION_TOO_LOW for an old router and
         * ERR_INTERNAL otherwise.
         */
        void onSupportChecked(boolean isSupport, ErrorConst errorConst);
    }

    /**
     * 设备扫描结果的回调
     */
    public interface ScanCallback2 {
        /**
         * The list passed in is never null but may be empty.
         */
        void onDevicesFound(List<ScanDevice> devices);
    }

    /**
     * The same result as HiWifiDevice list.
     */
    public interface ScanCallback {
        void onDevicesFound(List<HiWifiDevice> devices);
    }
}
