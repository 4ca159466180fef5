/*
 * Process-wide set of registered device ids, kept in a synchronized set so calls from different
 * threads do not interleave.
 */
package com.galdarix.uhome.usdk.base.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the devices the control service has registered.
 */
public class DeviceRegistry {

    private static final DeviceRegistry INSTANCE = new DeviceRegistry();

    private final Set<String> registered = Collections.synchronizedSet(new HashSet<String>());

    public static DeviceRegistry getInstance() {
        return INSTANCE;
    }

    public void notifyRegistered(String devId) {
        // Registering twice keeps one entry, so a single unregister removes it; nothing counts
        // registrations.
        registered.add(devId);
    }

    public void notifyUnregistered(String devId) {
        registered.remove(devId);
    }

    public boolean isRegistered(String devId) {
        return registered.contains(devId);
    }
}
