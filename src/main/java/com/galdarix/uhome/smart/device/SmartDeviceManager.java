/*
 * Lazily created singleton that keeps self-hosted devices by devId and notifies listeners of
 * additions and removals. The concurrent map and the copy-on-write list let threads add, remove
 * and iterate without locks. Listeners run on the caller's thread, inside addDevice or
 * removeDevice.
 */
package com.galdarix.uhome.smart.device;

import com.galdarix.uhome.smart.device.listener.DeviceManagerListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本体设备（手机托管的设备）的登记表和它的监听者。
 */
public class SmartDeviceManager {

    private static class InstanceHolder {
        private static SmartDeviceManager instance = new SmartDeviceManager();
    }

    public static SmartDeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    private final ConcurrentHashMap<String, SmartDevice> devices = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DeviceManagerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String devicePrefix = "";

    private SmartDeviceManager() {
    }

    public void addListener(DeviceManagerListener listener) {
        if (listener != null) {
            // addIfAbsent skips a listener already present (by equals), so each listener is called
            // once per event; null is ignored.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(DeviceManagerListener listener) {
        listeners.remove(listener);
    }

    public SmartDevice getDevice(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    public String getDevicePrefix() {
        return devicePrefix;
    }

    public void addDevice(SmartDevice device) {
        // ConcurrentHashMap rejects a null key, so a device with a null id throws before any
        // listener is told. A repeated id replaces the old entry and still fires onDeviceAdded.
        devices.put(device.getDevId(), device);
        for (DeviceManagerListener listener : listeners) {
            listener.onDeviceAdded(device.getDevId());
        }
    }

    public void removeDevice(String devId) {
        // Listeners hear only about ids that were present; removing an unknown id is silent.
        if (devices.remove(devId) != null) {
            for (DeviceManagerListener listener : listeners) {
                listener.onDeviceRemoved(devId);
            }
        }
    }
}
