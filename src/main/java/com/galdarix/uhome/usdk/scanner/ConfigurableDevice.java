/*
 * Wraps one scan result and exposes its identifiers, type, configuration bitmask and binding mode.
 * Each getter that reads the wrapped info falls back to null, 0, UNKNOWN or PHONE when that info
 * is null.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.search.scan.SearchDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.io.Serializable;

public class ConfigurableDevice implements Serializable {
    
    private SearchDeviceInfo deviceInfo;
    
    /**
     * Protected, so only this package or subclasses create instances; DeviceScanner wraps each
     * scan event and each listed device this way.
     */
    protected ConfigurableDevice(SearchDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    public String getBleMac() {
        return this.deviceInfo == null ? null : this.deviceInfo.getBleDevId();
    }
    
    public String getBleName() {
        return this.deviceInfo == null ? null : this.deviceInfo.getBleName();
    }
    
    public String getWifiMac() {
        return this.deviceInfo == null ? null : this.deviceInfo.getWifiMac();
    }
    
    public String getDevId() {
        return this.deviceInfo == null ? null : this.deviceInfo.getDevId();
    }
    
    public uSDKDeviceTypeConst getType() {
        // Looks up the SDK type by the name() of the main type enum constant rather than by its
        // value.
        return this.deviceInfo == null ? uSDKDeviceTypeConst.UNKNOWN : uSDKDeviceTypeConst.getInstance(this.deviceInfo.getTypeMain().name());
    }
    
    public int getMiddleType() {
        return this.deviceInfo == null ? 0 : this.deviceInfo.getTypeMinor();
    }
    
    public boolean isConfigurable() {
        return true;
    }
    
    public int getConfigType() {
        return this.deviceInfo == null ? 0 : this.deviceInfo.getConfigType();
    }
    
    public BindType getBindType() {
        // Only a self-bound device reports DEVICE; otherwise, including when there is no info, the
        // result is PHONE.
        return this.deviceInfo == null ? BindType.PHONE : this.deviceInfo.isSelfBound() ? BindType.DEVICE : BindType.PHONE;
    }
    
}
