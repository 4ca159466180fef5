/*
 * Tells ProtocolProcessor which class parses each config reply root, and which reply class answers
 * each request class. The three groups are registered by separate calls, one for each config mode.
 */
package com.galdarix.uhome.config.json;

import com.galdarix.uhome.config.json.req.ConfigGetSmartlinkErrNoReq;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.config.json.req.SoftapConfigReq;
import com.galdarix.uhome.config.json.req.SoftapGetConfigInfoReq;
import com.galdarix.uhome.config.json.resp.ConfigGetSmartlinkErrNoResp;
import com.galdarix.uhome.config.json.resp.NoPasswordRxAckResp;
import com.galdarix.uhome.config.json.resp.SoftapConfigResp;
import com.galdarix.uhome.config.json.resp.SoftapGetConfigInfoResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Registers the config protocols: each response root is its request root with _req replaced by
 * _resp.
 */
public class ConfigProtocol {

    public static void registerSmartlink() {
        ProtocolProcessor.registerProtocol("config_get_smartlink_errno_resp", ConfigGetSmartlinkErrNoResp.class);
        // The checker pairs the request class with the reply class it expects.
        ProtocolProcessor.registerProtocolChecker(ConfigGetSmartlinkErrNoReq.class, ConfigGetSmartlinkErrNoResp.class);
    }

    public static void registerSoftAP() {
        ProtocolProcessor.registerProtocol("softap_get_config_info_resp", SoftapGetConfigInfoResp.class);
        ProtocolProcessor.registerProtocol("softap_config_resp", SoftapConfigResp.class);
        ProtocolProcessor.registerProtocolChecker(SoftapGetConfigInfoReq.class, SoftapGetConfigInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(SoftapConfigReq.class, SoftapConfigResp.class);
        // Soft-AP registration includes the SmartLink errno pair, so one call covers both; calling
        // registerSmartlink as well registers that pair again.
        registerSmartlink();
    }

    public static void registerNoPassword() {
        ProtocolProcessor.registerProtocol("nopassword_rx_ack_resp", NoPasswordRxAckResp.class);
        // The no-password ack pair stands alone and does not pull in SmartLink.
        ProtocolProcessor.registerProtocolChecker(NoPasswordRxAckReq.class, NoPasswordRxAckResp.class);
    }
}
