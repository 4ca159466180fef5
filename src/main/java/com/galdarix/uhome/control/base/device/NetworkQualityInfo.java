/*
 * Plain bean carrying the result of one network quality check: an overall score plus round-trip
 * time and packet-loss figures for the local and the device-side network.
 * AbsControlDevice.queryNetQuality copies every field into a NetworkQuality and also passes the
 * score on as a separate strength argument.
 */
package com.galdarix.uhome.control.base.device;

/**
 * 网络质量检测信息。
 */
public class NetworkQualityInfo {
    /**
     * All five figures stay 0 until set, and the setters enforce no range.
     */
    private int strength;
    private int localRoundTripTime;
    private int localPacketLossRate;
    private int remoteRoundTripTime;
    private int remotePacketLossRate;

    /**
     * 获取综合评分。
     */
    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    /**
     * 获取本地网络往返时延。
     */
    public int getLocalRoundTripTime() {
        return localRoundTripTime;
    }

    public void setLocalRoundTripTime(int localRoundTripTime) {
        this.localRoundTripTime = localRoundTripTime;
    }

    /**
     * 获取本地网络丢包率。
     */
    public int getLocalPacketLossRate() {
        return localPacketLossRate;
    }

    public void setLocalPacketLossRate(int localPacketLossRate) {
        this.localPacketLossRate = localPacketLossRate;
    }

    /**
     * 获取设备端网络往返时延。
     */
    public int getRemoteRoundTripTime() {
        return remoteRoundTripTime;
    }

    public void setRemoteRoundTripTime(int remoteRoundTripTime) {
        this.remoteRoundTripTime = remoteRoundTripTime;
    }

    /**
     * 获取设备端网络丢包率。
     */
    public int getRemotePacketLossRate() {
        return remotePacketLossRate;
    }

    public void setRemotePacketLossRate(int remotePacketLossRate) {
        this.remotePacketLossRate = remotePacketLossRate;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order for logging.
        return "NetworkQualityInfo{" +
                "strength=" + strength +
                ", localRoundTripTime=" + localRoundTripTime +
                ", localPacketLossRate=" + localPacketLossRate +
                ", remoteRoundTripTime=" + remoteRoundTripTime +
                ", remotePacketLossRate=" + remotePacketLossRate +
                '}';
    }
}
