/*
 * Holds the parameters a SoftAP binding needs: router SSID, BSSID and password, a second BSSID set
 * through iotDevBssid, a main gateway domain and port, a Wi-Fi country, uplus IDs, a security flag
 * and a background-timer flag. A fluent Builder collects them with defaults of null, port 0,
 * security off and background timer on, and the private constructor copies them into an object
 * that exposes only getters. Both BSSIDs pass through NetworkMonitor2.normalizeBssid when set. The
 * copy builder reproduces every SoftAP field of an existing info, but not the base node and
 * timeout.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.util.NetworkMonitor2;

import java.util.List;

/**
 * SoftApBindInfo
 * <p>
 * 使用 SoftAP 绑定所需的绑定信息。
 */
public class SoftApBindInfo extends BindInfo {
    private String mSsid;
    private String mBssid;
    private String mIotDevBssid;
    private String mPassword;
    private String mMainGatewayDomain;
    /**
     * Stays 0 when mainGateway was never called on the builder.
     */
    private int mMainGatewayPort;
    private String mCountry;
    private List<String> mUplusIds;
    private boolean mSecurity;
    private boolean mTimerValidInBackground;

    private SoftApBindInfo(Builder builder) {
        super(builder.mCsNode, builder.mTimeout);
        mSsid = builder.mSsid;
        mBssid = builder.mBssid;
        // A null password is stored as an empty string, so getPassword never returns null.
        mPassword = (builder.mPassword != null) ? builder.mPassword : "";
        mMainGatewayDomain = builder.mMainGatewayDomain;
        mMainGatewayPort = builder.mMainGatewayPort;
        mCountry = builder.mCountry;
        mUplusIds = builder.mUplusIds;
        mSecurity = builder.mSecurity;
        mTimerValidInBackground = builder.mTimerValidInBackground;
        mIotDevBssid = builder.mIotDevBssid;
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

    public String getMainGatewayDomain() {
        return mMainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mMainGatewayPort;
    }

    public String getCountry() {
        return mCountry;
    }

    public List<String> getUplusIds() {
        return mUplusIds;
    }

    public boolean isSecurity() {
        return mSecurity;
    }

    public boolean isTimerValidInBackground() {
        return mTimerValidInBackground;
    }

    public String getIotDevBssid() {
        return mIotDevBssid;
    }

    /**
     * SoftApBindInfo.Builder
     */
    public static final class Builder extends BindInfo.Builder<Builder> {
        private String mSsid;
        private String mBssid;
        private String mPassword;
        private String mMainGatewayDomain;
        private int mMainGatewayPort;
        private String mCountry;
        private List<String> mUplusIds;
        private boolean mSecurity;
        private boolean mTimerValidInBackground;
        private String mIotDevBssid;

        /**
         * A fresh builder sets each field explicitly; only the background-timer flag starts as
         * true.
         */
        public Builder() {
            mSsid = null;
            mBssid = null;
            mPassword = null;
            mMainGatewayDomain = null;
            mMainGatewayPort = 0;
            mCountry = null;
            mUplusIds = null;
            mSecurity = false;
            mTimerValidInBackground = true;
            mIotDevBssid = null;
        }

        public Builder(SoftApBindInfo softApBindInfo) {
            mSsid = softApBindInfo.mSsid;
            mBssid = softApBindInfo.mBssid;
            // The copied password is never null, because the constructor already replaced null
            // with an empty string.
            mPassword = softApBindInfo.mPassword;
            mMainGatewayDomain = softApBindInfo.mMainGatewayDomain;
            mMainGatewayPort = softApBindInfo.mMainGatewayPort;
            mCountry = softApBindInfo.mCountry;
            // The uplus ID list is shared by reference with the source info, not copied.
            mUplusIds = softApBindInfo.mUplusIds;
            mSecurity = softApBindInfo.mSecurity;
            mTimerValidInBackground = softApBindInfo.mTimerValidInBackground;
            mIotDevBssid = softApBindInfo.mIotDevBssid;
        }

        /**
         * 设置路由器信息。
         *
         * @param ssid  SSID。
         * @param bssid BSSID。
         * @param password 密码。
         * @return {@link Builder} 实例对象。
         */
        public Builder routerInfo(String ssid, String bssid, String password) {
            mSsid = ssid;
            // The router BSSID is normalised by NetworkMonitor2.normalizeBssid, whereas
            // BLEBindInfo strips colons and upper-cases it itself.
            mBssid = NetworkMonitor2.normalizeBssid(bssid);
            mPassword = password;
            return this;
        }

        public Builder iotDevBssid(String bssid) {
            // Normalised the same way as the router BSSID, but kept in its own field and never
            // changed by routerInfo.
            mIotDevBssid = NetworkMonitor2.normalizeBssid(bssid);
            return this;
        }

        /**
         * 设置主网关信息。
         *
         * @param domain 主网关域名。
         * @param port   主网关端口。
         * @return {@link Builder} 实例对象。
         */
        public Builder mainGateway(String domain, int port) {
            // Domain and port are set together, so a later call replaces both.
            mMainGatewayDomain = domain;
            mMainGatewayPort = port;
            return this;
        }

        /**
         * 设置Wi-Fi地区。
         *
         * @param country 地区。
         * @return {@link Builder} 实例对象。
         */
        public Builder country(String country) {
            mCountry = country;
            return this;
        }

        public Builder security(boolean security) {
            mSecurity = security;
            return this;
        }

        public Builder timerValidInBackground(boolean timerValidInBackground) {
            // Overrides the builder's default of true.
            mTimerValidInBackground = timerValidInBackground;
            return this;
        }

        public SoftApBindInfo build() {
            return new SoftApBindInfo(this);
        }
    }
}
