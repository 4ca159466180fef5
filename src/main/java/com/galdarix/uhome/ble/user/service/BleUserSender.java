/*
 * Singleton bridge from Java to the native BLE layer through BleUserNative. It starts and stops
 * search, starts and stops configuration, and, as a NativeSender, turns a BleConfigReq into a
 * native startConfig call. The constructor initializes the bridge and registers
 * UserPackageReceiver as the receiver for packages coming from native code. Search and
 * config-start calls are logged before and after, with their return codes.
 */
package com.galdarix.uhome.ble.user.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.user.json.req.BleConfigReq;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.transport.NativeSender;
import com.galdarix.uhome.usdk.base.transport.UserPackageReceiver;

public class BleUserSender implements NativeSender {

    private BleUserNative nativeBridge;

    private BleUserSender() {
        nativeBridge = new BleUserNative();
        nativeBridge.init();

        //set Java Plugin Callback
        nativeBridge.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    private static class BleUserSenderHolder {
        private static BleUserSender instance = new BleUserSender();
    }

    public static BleUserSender getInstance() {

        return BleUserSenderHolder.instance;
    }

    public int startSearch() {
        uSDKLogger.d("BLE", "USER", "startSearch");

        int ret = nativeBridge.startSearch();

        uSDKLogger.d("BLE", "USER", "startSearch ret = %d", ret);

        return ret;
    }

    public int stopSearch() {
        uSDKLogger.d("BLE", "USER", "stopSearch");

        int ret = nativeBridge.stopSearch();

        uSDKLogger.d("BLE", "USER", "stopSearch ret = %d", ret);

        return ret;
    }

    public int startConfig(int sn, String bleDevId, String ssid, String bssid, String ssidPassword, String token, String traceId) {

        // Every null becomes "", so the native call never receives a null string; "" stands for a
        // value that was not given.
        bleDevId = bleDevId == null ? "" : bleDevId;
        ssid = ssid == null ? "" : ssid;
        bssid = bssid == null ? "" : bssid; // bssid 可以为空
        ssidPassword = ssidPassword == null ? "" : ssidPassword;//ssidPassword 可以为空
        token = token == null ? "" : token;
        traceId = traceId == null ? "" : traceId;

        // The log shows only sn, bleDevId and ssid; password, bssid, token and traceId are left
        // out.
        uSDKLogger.d("BLE", "USER", "startConfig sn %d-%s-%s", sn, bleDevId, ssid);

        int ret = nativeBridge.startConfig(sn, bleDevId, ssid, bssid, ssidPassword, token, traceId);

        uSDKLogger.d("BLE", "USER", "startConfig sn %d-%s-%s ret = %d", sn, bleDevId, ssid, ret);

        return ret;
    }

    public void stopAllConfig() {
        nativeBridge.stopAllConfig();
    }

    @Override
    public int sendRequest(BasicReq req) {
        // Stays -1 for any request other than BleConfigReq. For a config request, the request's sn
        // is passed through and the native return code is returned.
        int ret = -1;

        uSDKLogger.d("BLE", "USER", "sendReq %s", req);

        int sn = req.getSn();

        if (req instanceof BleConfigReq) {
            BleConfigReq bleReq = (BleConfigReq) req;
            String bleDevId = bleReq.getBleDevId();
            String ssid = bleReq.getSsid();
            String bssid = bleReq.getBssid();
            String password = bleReq.getPassword();
            String token = bleReq.getToken();
            String traceId = bleReq.getTraceId();
            ret = startConfig(sn, bleDevId, ssid, bssid, password, token, traceId);
        }

        return ret;
    }


}
