/*
 * Registers cloud control message names with ProtocolProcessor in three groups. The first is reply
 * names for cloud requests, the second is names of pushed notifications, and the third is pairs of
 * request and reply classes. Each name is passed with the class meant to hold that message, so a
 * message type not listed here is not registered by this class.
 */
package com.galdarix.uhome.control.cloud.json;

import com.galdarix.uhome.control.base.json.req.CloudBindDeviceReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceListReq;
import com.galdarix.uhome.control.base.json.req.GetCloudCacheAlarmReq;
import com.galdarix.uhome.control.base.json.req.GetCloudCachePropertyReq;
import com.galdarix.uhome.control.base.json.resp.CloudBindDeviceResp;
import com.galdarix.uhome.control.base.json.resp.CloudGetDeviceListResp;
import com.galdarix.uhome.control.base.json.resp.GetCloudCacheAlarmResp;
import com.galdarix.uhome.control.base.json.resp.GetCloudCachePropertyResp;
import com.galdarix.uhome.control.cloud.json.notify.CloudBusinessNotify;
import com.galdarix.uhome.control.cloud.json.notify.CloudStateNotify;
import com.galdarix.uhome.control.cloud.json.notify.CloudTraceCbNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceAddNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceBindNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceUnbindNotify;
import com.galdarix.uhome.control.cloud.json.notify.InvalidTokenNotify;
import com.galdarix.uhome.control.cloud.json.notify.ResourceConnectStateNotify;
import com.galdarix.uhome.control.cloud.json.notify.ResourceDataNotify;
import com.galdarix.uhome.control.cloud.json.notify.ResourceEventNotify;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * 云控制协议注册：云端请求的应答和云端推送。
 */
public class ControlCloudProtocol {

    /**
     * Holds no state of its own. Each run repeats the same sequence of calls, with the same names
     * and classes.
     */
    public static void register() {
        //response
        ProtocolProcessor.registerProtocol("cloud_bind_device_resp", CloudBindDeviceResp.class);
        // Reply names end in _resp and mirror the keys the request classes build. For example,
        // GetCloudCacheAlarmReq writes get_cloud_cache_alarm_req, which matches
        // get_cloud_cache_alarm_resp.
        ProtocolProcessor.registerProtocol("cloud_get_device_list_resp", CloudGetDeviceListResp.class);
        ProtocolProcessor.registerProtocol("get_cloud_cache_alarm_resp", GetCloudCacheAlarmResp.class);
        ProtocolProcessor.registerProtocol("get_cloud_cache_property_resp", GetCloudCachePropertyResp.class);
        //notify
        ProtocolProcessor.registerProtocol("cloud_state_notify", CloudStateNotify.class);
        // Each notification class extends BasicNotify and names its own NotifyHandler. Registering
        // the name here is what connects an incoming push, through its class, to that handler.
        ProtocolProcessor.registerProtocol("cloud_business_notify", CloudBusinessNotify.class);
        ProtocolProcessor.registerProtocol("cloud_trace_cb_notify", CloudTraceCbNotify.class);
        ProtocolProcessor.registerProtocol("device_add_notify", DeviceAddNotify.class);
        ProtocolProcessor.registerProtocol("device_bind_notify", DeviceBindNotify.class);
        ProtocolProcessor.registerProtocol("device_unbind_notify", DeviceUnbindNotify.class);
        ProtocolProcessor.registerProtocol("invalid_token_notify", InvalidTokenNotify.class);
        ProtocolProcessor.registerProtocol("resource_connect_state_notify", ResourceConnectStateNotify.class);
        ProtocolProcessor.registerProtocol("resource_data_notify", ResourceDataNotify.class);
        ProtocolProcessor.registerProtocol("resource_event_notify", ResourceEventNotify.class);
        //check
        ProtocolProcessor.registerProtocolChecker(CloudBindDeviceReq.class, CloudBindDeviceResp.class);
        ProtocolProcessor.registerProtocolChecker(CloudGetDeviceListReq.class, CloudGetDeviceListResp.class);
        ProtocolProcessor.registerProtocolChecker(GetCloudCacheAlarmReq.class, GetCloudCacheAlarmResp.class);
        ProtocolProcessor.registerProtocolChecker(GetCloudCachePropertyReq.class, GetCloudCachePropertyResp.class);
    }
}
