/*
 * Tells ProtocolProcessor which class parses each BLE reply or notify root name. The registrations
 * come in two groups, configuration and scanning, which can be registered separately.
 */
package com.galdarix.uhome.ble.user.json;

import com.galdarix.uhome.ble.user.json.notify.BleConfigProcessNotify;
import com.galdarix.uhome.ble.user.json.notify.BleScannerNotify;
import com.galdarix.uhome.ble.user.json.req.BleConfigReq;
import com.galdarix.uhome.ble.user.json.resp.BleConfigResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Registers the BLE user protocols.
 */
public class BleProtocol {

    public static void registerConfig() {
        ProtocolProcessor.registerProtocol("ble_config_resp", BleConfigResp.class);
        ProtocolProcessor.registerProtocol("ble_config_process_notify", BleConfigProcessNotify.class);
        // Pairs the request class with the reply class it expects.
        ProtocolProcessor.registerProtocolChecker(BleConfigReq.class, BleConfigResp.class);
    }

    public static void registerScanner() {
        // Registers only the scanner notify; this group has no request/reply pair.
        ProtocolProcessor.registerProtocol("ble_scanner_notify", BleScannerNotify.class);
    }
}
