/*
 * Binds each notify name string to its class in ProtocolProcessor. SearchService's setup runs
 * register, so these notify types are known once the search service exists. A name registered
 * twice follows ProtocolProcessor's rules.
 */
package com.galdarix.uhome.search.json;

import com.galdarix.uhome.search.json.notify.DeviceDeleteNotify;
import com.galdarix.uhome.search.json.notify.DeviceUpdateNotify;
import com.galdarix.uhome.search.json.notify.SmartConfigAckNotify;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Registers the notifies that LAN search receives from the native layer.
 */
public class SearchProtocol {

    public static void register() {
        ProtocolProcessor.registerProtocol("device_update_notify", DeviceUpdateNotify.class);
        ProtocolProcessor.registerProtocol("device_delete_notify", DeviceDeleteNotify.class);
        ProtocolProcessor.registerProtocol("smartconfig_ack_notify", SmartConfigAckNotify.class);
    }
}
