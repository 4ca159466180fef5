/*
 * Holds the router credentials and the target device for a Bluetooth binding, built through a
 * fluent Builder that extends the shared BindInfo builder for the service node and timeout. The
 * configurable device is not set through the builder; it is attached afterwards with
 * setConfigurableDevice, which Binding.bindDeviceByBLE does before it creates the task.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

/**
 * 蓝牙绑定需要的信息
 */

public final class BLEBindInfo extends BindInfo {
    private String mSsid = null;
    private String mBssid = null;
    private String mPassword = null;
    private ConfigurableDevice mConfigurableDevice;

    private BLEBindInfo(Builder builder) {
        super(builder.mCsNode, builder.mTimeout);
        mSsid = builder.mSsid;
        mBssid = builder.mBssid;
        // A null password is stored as an empty string, so getPassword never returns null and
        // validation treats it as an open network.
        mPassword = builder.mPassword != null ? builder.mPassword : "";
    }

    /**
     * set ConfigurableDevice;
     *
     * @param configurableDevice
     */
    public void setConfigurableDevice(ConfigurableDevice configurableDevice) {
        this.mConfigurableDevice = configurableDevice;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getBssid() {
        return mBssid;
    }

    public String getPassword() {
        return mPassword;
    }

    public ConfigurableDevice getConfigurableDevice() {
        return mConfigurableDevice;
    }

    public static final class Builder extends BindInfo.Builder<Builder> {
        private String mSsid = null;
        private String mBssid = null;
        private String mPassword = null;

        public Builder() {
        }

        /**
         * Copies only the three router fields; the attached device is not copied, and the base
         * builder fields keep whatever the base builder constructor gives them.
         */
        public Builder(BLEBindInfo bleBindInfo) {
            mSsid = bleBindInfo.mSsid;
            mBssid = bleBindInfo.mBssid;
            mPassword = bleBindInfo.mPassword;
        }

        public Builder routerInfo(String ssid, String bssid, String password) {
            mSsid = ssid;
            // The BSSID is normalised by removing colons and upper-casing, e.g.
            // "a1:b2:c3:d4:e5:f6" becomes "A1B2C3D4E5F6"; null stays null.
            mBssid = bssid == null ? null : bssid.replace(":", "").toUpperCase();
            mPassword = password;
            return this;
        }

        public BLEBindInfo build() {
            return new BLEBindInfo(this);
        }
    }
}
