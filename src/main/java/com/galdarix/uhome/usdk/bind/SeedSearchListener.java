/*
 * Passes device-added and device-updated events from the search service to the owning
 * SeedSearchTask when the seed matcher accepts the device ID. Removal events are ignored.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;

class SeedSearchListener implements DeviceListener2 {

    final SeedSearchTask outer;

    SeedSearchListener(final SeedSearchTask outer) {
        this.outer = outer;
    }

    @Override
    public void onDeviceAdded(DeviceInfo deviceInfo) {
        // matchSearch rejects every ID until an ack has recorded a matched device ID, so devices
        // seen before the ack are not reported.
        if (this.outer.seed.matchSearch(deviceInfo.getDeviceId())) {
            this.outer.onDeviceFound(deviceInfo);
        }
    }

    @Override
    public void onDeviceRemoved(DeviceInfo deviceInfo, int reason) {
    }

    @Override
    public void onDeviceUpdated(final DeviceInfo deviceInfo) {
        if (this.outer.seed.matchSearch(deviceInfo.getDeviceId())) {
            this.outer.onDeviceFound(deviceInfo);
        }
    }

}
