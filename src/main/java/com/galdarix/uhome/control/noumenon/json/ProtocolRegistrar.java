/*
 * Registers the Noumenon protocols with the shared ProtocolProcessor. Each of the four reply names
 * is mapped to its response class, and each request class is paired with the response class it
 * expects. NoumenonControlService calls registerProtocols from its constructor, so these mappings
 * are in place before that service sends any request. Each reply name is its request's root key
 * with _req replaced by _resp.
 */
package com.galdarix.uhome.control.noumenon.json;

import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceAttrReadReq;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceAttrWriteReq;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceOperReq;
import com.galdarix.uhome.control.noumenon.json.req.NoumenonDeviceReq;
import com.galdarix.uhome.control.noumenon.json.resp.NoumenonDeviceAttrReadResp;
import com.galdarix.uhome.control.noumenon.json.resp.NoumenonDeviceAttrWriteResp;
import com.galdarix.uhome.control.noumenon.json.resp.NoumenonDeviceOperResp;
import com.galdarix.uhome.control.noumenon.json.resp.NoumenonDeviceResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Protocol register.
 */
public class ProtocolRegistrar {
    /**
     * 注册协议.
     */
    public static void registerProtocols() {
        //register the protocol router
        //response
        ProtocolProcessor.registerProtocol("noumenon_device_resp", NoumenonDeviceResp.class);
        ProtocolProcessor.registerProtocol("noumenon_device_attr_read_resp", NoumenonDeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocol("noumenon_device_attr_write_resp", NoumenonDeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocol("noumenon_device_oper_resp", NoumenonDeviceOperResp.class);

        //check
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceReq.class, NoumenonDeviceResp.class);
        // A reply to one of these requests is checked against its paired class. NoumenonDeviceReq,
        // which connectDevice and disconnectDevice build, expects NoumenonDeviceResp.
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceAttrReadReq.class, NoumenonDeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceAttrWriteReq.class, NoumenonDeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceOperReq.class, NoumenonDeviceOperResp.class);
    }
}
