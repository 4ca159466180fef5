/*
 * Search event callbacks; updates and deletes name the module that saw them, while config acks
 * carry only device, seed and uplusId.
 */
package com.galdarix.uhome.search.notify;

import com.galdarix.uhome.usdk.base.api.DeviceInfo;

/**
 * Takes the search events of SearchEventBus.
 */
public interface ModuleListener {

    void onDeviceUpdate(String module, DeviceInfo deviceInfo);

    void onDeviceDelete(String module, String devId, int reason);

    void onConfigAck(String devId, int seedId, String uplusId);
}
