/*
 * Listener for LAN search results; only a removal carries an extra int reason beside the
 * DeviceInfo.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.usdk.base.api.DeviceInfo;

/**
 * Devices that LAN search adds, removes (with the reason) and updates.
 */
public interface DeviceListener2 {

    void onDeviceAdded(DeviceInfo deviceInfo);

    void onDeviceRemoved(DeviceInfo deviceInfo, int reason);

    void onDeviceUpdated(DeviceInfo deviceInfo);
}
