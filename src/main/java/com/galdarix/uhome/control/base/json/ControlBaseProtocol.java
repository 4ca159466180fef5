/*
 * Registers the device-control messages with ProtocolProcessor so incoming JSON can be decoded and
 * matched. Each reply and push root key is tied to a class; for example, a message keyed
 * device_attr_read_resp is tied to DeviceAttrReadResp. Each request class is then paired with the
 * reply class expected for it. The mappings are added only when register runs, so it has to be
 * called before these messages are decoded.
 */
package com.galdarix.uhome.control.base.json;

import com.galdarix.uhome.control.base.json.notify.DeviceAlarmNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceAttrNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceStateNotify;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceBindInfoReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.req.DeviceSetGatewayReq;
import com.galdarix.uhome.control.base.json.req.NetworkQualityReq;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceBindInfoResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.json.resp.DeviceSetGatewayResp;
import com.galdarix.uhome.control.base.json.resp.NetworkQualityResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * 设备控制协议注册：应答、推送的根键到类，请求类到应答类。
 */
public class ControlBaseProtocol {

    /**
     * Each call repeats every registration; how repeats are treated is decided inside
     * ProtocolProcessor.
     */
    public static void register() {
        //response
        ProtocolProcessor.registerProtocol("device_attr_read_resp", DeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocol("device_attr_write_resp", DeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocol("device_oper_resp", DeviceOperResp.class);
        ProtocolProcessor.registerProtocol("network_quality_resp", NetworkQualityResp.class);
        ProtocolProcessor.registerProtocol("device_bind_info_resp", DeviceBindInfoResp.class);
        ProtocolProcessor.registerProtocol("device_set_gateway_resp", DeviceSetGatewayResp.class);
        //notify
        ProtocolProcessor.registerProtocol("device_attr_notify", DeviceAttrNotify.class);
        ProtocolProcessor.registerProtocol("device_alarm_notify", DeviceAlarmNotify.class);
        ProtocolProcessor.registerProtocol("device_state_notify", DeviceStateNotify.class);
        //check
        ProtocolProcessor.registerProtocolChecker(DeviceAttrReadReq.class, DeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceAttrWriteReq.class, DeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceOperReq.class, DeviceOperResp.class);
        ProtocolProcessor.registerProtocolChecker(NetworkQualityReq.class, NetworkQualityResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceBindInfoReq.class, DeviceBindInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceSetGatewayReq.class, DeviceSetGatewayResp.class);
    }
}
