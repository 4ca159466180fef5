/*
 * Read-only copy of a device's signal strength and its local and remote round-trip times and loss
 * rates, taken from the control layer's NetworkQualityInfo when constructed.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.device.NetworkQualityInfo;

/**
 * 设备网络质量: 信号强度,本地/远程往返时延与丢包率
 */
public class uSDKNetworkQualityInfo {

    private final int strength;
    private final int localRoundTripTime;
    private final int localPacketLossRate;
    private final int remoteRoundTripTime;
    private final int remotePacketLossRate;

    /**
     * All five values are copied as ints at construction, so later changes to info do not show
     * here; a null info throws NullPointerException.
     */
    public uSDKNetworkQualityInfo(NetworkQualityInfo info) {
        this.strength = info.getStrength();
        this.localRoundTripTime = info.getLocalRoundTripTime();
        this.localPacketLossRate = info.getLocalPacketLossRate();
        this.remoteRoundTripTime = info.getRemoteRoundTripTime();
        this.remotePacketLossRate = info.getRemotePacketLossRate();
    }

    public int getStrength() {
        return strength;
    }

    public int getLocalRoundTripTime() {
        return localRoundTripTime;
    }

    public int getLocalPacketLossRate() {
        return localPacketLossRate;
    }

    public int getRemoteRoundTripTime() {
        return remoteRoundTripTime;
    }

    public int getRemotePacketLossRate() {
        return remotePacketLossRate;
    }

    @Override
    public String toString() {
        // Prints all five values in declaration order.
        return "uSDKNetworkQualityInfo{strength=" + strength + ", localRoundTripTime=" + localRoundTripTime
                + ", localPacketLossRate=" + localPacketLossRate + ", remoteRoundTripTime=" + remoteRoundTripTime
                + ", remotePacketLossRate=" + remotePacketLossRate + "}";
    }
}
