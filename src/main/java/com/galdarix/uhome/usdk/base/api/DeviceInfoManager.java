/*
 * Process-wide map from device id to its DeviceInfo; entries are created empty on first sight and
 * keep their identity, so listeners attached to one stay with that device until it is removed.
 */
package com.galdarix.uhome.usdk.base.api;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The DeviceInfo of each device that search has found, by device id.
 */
public class DeviceInfoManager {

    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    private final ConcurrentHashMap<String, DeviceInfo> infos = new ConcurrentHashMap<>();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes an empty DeviceInfo for the id unless one is there.
     */
    public void addDeviceId(String deviceId) {
        if (deviceId != null && !infos.containsKey(deviceId)) {
            DeviceInfo info = new DeviceInfo();
            info.setDeviceId(deviceId);
            // putIfAbsent keeps whichever info got in first if two threads pass the check at once,
            // so an existing info is never replaced.
            infos.putIfAbsent(deviceId, info);
        }
    }

    public void removeDeviceId(String deviceId) {
        if (deviceId != null) {
            infos.remove(deviceId);
        }
    }

    public DeviceInfo getDeviceInfo(String deviceId) {
        // Null is answered without touching the map, because ConcurrentHashMap throws on a null
        // key.
        return deviceId == null ? null : infos.get(deviceId);
    }

    public DeviceInfo findDeviceInfo(String deviceId) {
        return getDeviceInfo(deviceId);
    }
}
