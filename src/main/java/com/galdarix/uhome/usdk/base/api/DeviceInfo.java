/*
 * Per-device search record with a built-in Notifier. Six setters (IP, port, security version,
 * uplusId, busy, protocol) compare the old and new value, assign, and then notify listeners of
 * that field only if it changed; all other setters just assign. Listeners are kept per field under
 * the Notifier's lock and called outside it. The record's own fields are read and written without
 * any lock.
 */
package com.galdarix.uhome.usdk.base.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * What search knows of a device: ids, address, versions and protocol. The notifier tells
 * listeners when the address, security version, uplusId, busy state or protocol changes.
 */
public class DeviceInfo {

    /**
     * The fields a listener can watch.
     */
    public enum Type {
        IP,
        PORT,
        SECURITY_VER,
        UPLUS_ID,
        BUSY,
        DEV_PROTOCOL_TYPE
    }

    public interface Listener {
        /**
         * Called on the thread that ran the setter, after the new value is stored, so the getter
         * already returns it.
         */
        void onChanged(Type type);
    }

    /**
     * Listeners of this device, per field.
     */
    public static class Notifier {
        /**
         * Lists are created lazily per field and never removed, even when emptied.
         */
        private final EnumMap<Type, List<Listener>> listeners = new EnumMap<>(Type.class);

        public synchronized void addListener(Type type, Listener listener) {
            List<Listener> list = listeners.get(type);
            // The list is created even for a null listener, which is then not added.
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(type, list);
            }
            // A listener already in the list for this field is not added twice; the same object
            // may still watch several fields.
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }
        }

        public synchronized void removeListener(Type type, Listener listener) {
            List<Listener> list = listeners.get(type);
            if (list != null) {
                // Removing a listener that is not present, or from a field never watched, does
                // nothing.
                list.remove(listener);
            }
        }

        void notifyChanged(Type type) {
            List<Listener> copy;
            synchronized (this) {
                List<Listener> list = listeners.get(type);
                // A copy is taken under the lock so listeners run without holding it and may add
                // or remove listeners during the callback without disturbing the loop.
                copy = list == null ? new ArrayList<Listener>() : new ArrayList<>(list);
            }
            for (Listener listener : copy) {
                // An exception from one listener ends the loop, so later listeners for that field
                // are not called.
                listener.onChanged(type);
            }
        }
    }

    private final Notifier notifier = new Notifier();

    private String deviceId;
    private String wifiDevId;
    private String bleDevId;
    private String uplusId;
    private String module;
    private String mac;
    private String ip4;
    private String ip6;
    private int port;
    private int sharedPort;
    private String softwareType;
    private boolean busy;
    private boolean supportNetworkQuality;
    private int smartlinkSeed;
    private int configMode;
    private String hardwareVer;
    private String softwareVer;
    /**
     * Starts as GENERAL, so a first setProtocol(GENERAL) fires no change.
     */
    private ProtocolType protocol = ProtocolType.GENERAL;
    private String protocolVers;
    private int safeVers;
    private int scm;
    /**
     * Null until setType, unlike BaseDevice, which defaults to UNKNOWN.
     */
    private DeviceType type;

    public Notifier getNotifier() {
        return notifier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevId(String devId) {
        setDeviceId(devId);
    }

    public void setWifiDevId(String wifiDevId) {
        this.wifiDevId = wifiDevId;
        // The first Wi-Fi id fills an empty mac; later ones leave it, and setMac can still replace
        // it.
        if (mac == null) {
            mac = wifiDevId;
        }
    }

    public String getBleDeviceId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        // TextUtils.equals treats two nulls as equal, so setting null over null fires nothing,
        // while going from null to a value or back fires UPLUS_ID.
        boolean changed = !TextUtils.equals(this.uplusId, uplusId);
        this.uplusId = uplusId;
        if (changed) {
            notifier.notifyChanged(Type.UPLUS_ID);
        }
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * "ble" for a device found over Bluetooth, else the module that found it ("local").
     */
    public String getNetType() {
        // Reads the same field as getModule.
        return module;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        // Returns the IPv4 address only.
        return ip4;
    }

    public void setIp4(String ip4) {
        boolean changed = !TextUtils.equals(this.ip4, ip4);
        this.ip4 = ip4;
        if (changed) {
            notifier.notifyChanged(Type.IP);
        }
    }

    public void setIp6(String ip6) {
        this.ip6 = ip6;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        // For example, setPort(80) called twice fires PORT once, on the first call.
        boolean changed = this.port != port;
        this.port = port;
        if (changed) {
            notifier.notifyChanged(Type.PORT);
        }
    }

    public int getSharedPort() {
        return sharedPort;
    }

    public void setSharedPort(int sharedPort) {
        this.sharedPort = sharedPort;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        // Only a flip between true and false fires BUSY.
        boolean changed = this.busy != busy;
        this.busy = busy;
        if (changed) {
            notifier.notifyChanged(Type.BUSY);
        }
    }

    public boolean supportsNetworkQuality() {
        return supportNetworkQuality;
    }

    public void setSupportNetworkQuality(boolean supportNetworkQuality) {
        this.supportNetworkQuality = supportNetworkQuality;
    }

    public int getSmartlinkSeed() {
        return smartlinkSeed;
    }

    public void setSmartlinkSeed(int smartlinkSeed) {
        this.smartlinkSeed = smartlinkSeed;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public String getHardwareVersion() {
        return hardwareVer;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public String getSoftwareVersion() {
        return softwareVer;
    }

    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    public ProtocolType getProtocolType() {
        return protocol;
    }

    public void setProtocol(ProtocolType protocol) {
        boolean changed = this.protocol != protocol;
        this.protocol = protocol;
        if (changed) {
            notifier.notifyChanged(Type.DEV_PROTOCOL_TYPE);
        }
    }

    public void setProtocolVers(String protocolVers) {
        this.protocolVers = protocolVers;
    }

    public int getSafeVers() {
        return safeVers;
    }

    public void setSafeVers(int safeVers) {
        // SECURITY_VER fires on any change of the number, up or down.
        boolean changed = this.safeVers != safeVers;
        this.safeVers = safeVers;
        if (changed) {
            notifier.notifyChanged(Type.SECURITY_VER);
        }
    }

    public int getScm() {
        return scm;
    }

    public void setScm(int scm) {
        this.scm = scm;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out the mac, versions and the Wi-Fi and BLE ids.
        return "DeviceInfo{deviceId=" + deviceId + ", uplusId=" + uplusId + ", module=" + module
                + ", ip=" + ip4 + ", port=" + port + ", protocol=" + protocol + ", busy=" + busy + '}';
    }
}
