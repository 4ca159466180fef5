/*
 * Wraps a ping library PingResult and exposes its fields through getters and setters that read and
 * write the wrapped object directly. The one exception is the per-sequence map. Each call to get
 * it builds a new map of PingResultWrapper values, and set unwraps the given map back into
 * PingSequenceResult values.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.ping.PingResult;
import com.galdarix.library.common.ping.PingSequenceResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class uSDKPingResult {
    private PingResult pingResult;

    /**
     * Holds the given object itself, so later changes through either reference are seen by both.
     */
    public uSDKPingResult(PingResult pingResult) {
        this.pingResult = pingResult;
    }

    /**
     * Starts from an empty PingResult so that the setters have an object to write to.
     */
    public uSDKPingResult() {
        pingResult = new PingResult();
    }

    public String getUrl() {
        return pingResult.getUrl();
    }

    public void setUrl(String url) {
        pingResult.setUrl(url);
    }

    public int getSendCount() {
        return pingResult.getSendCount();
    }

    public void setSendCount(int sendCount) {
        pingResult.setSendCount(sendCount);
    }

    public int getReceiveCount() {
        return pingResult.getReceiveCount();
    }

    public void setReceiveCount(int receiveCount) {
        pingResult.setReceiveCount(receiveCount);
    }

    public double getPacketLossRate() {
        return pingResult.getPacketLossRate();
    }

    public void setPacketLossRate(double packetLossRate) {
        pingResult.setPacketLossRate(packetLossRate);
    }

    public double getFastestTimeCost() {
        return pingResult.getFastestTimeCost();
    }

    public void setFastestTimeCost(double fastestTimeCost) {
        pingResult.setFastestTimeCost(fastestTimeCost);
    }

    public double getSlowestTimeCost() {
        return pingResult.getSlowestTimeCost();
    }

    public double getAverageTimeCost() {
        return pingResult.getAverageTimeCost();
    }

    public void setSlowestTimeCost(double slowestTimeCost) {
        pingResult.setSlowestTimeCost(slowestTimeCost);
    }

    public void setAverageTimeCost(double averageTimeCost) {
        pingResult.setAverageTimeCost(averageTimeCost);
    }

    public int getPacketLength() {
        return pingResult.getPacketLength();
    }

    public void setPacketLength(int packetLength) {
        pingResult.setPacketLength(packetLength);
    }

    /**
     * Builds a new HashMap on each call, wrapping each PingSequenceResult under the same sequence
     * key. If the wrapped result has no map, this returns null rather than an empty map.
     */
    public Map<Integer, PingResultWrapper> getSequenceNumber2Result() {
        Map<Integer, PingSequenceResult> sequenceNumber2Result = pingResult.getSequenceNumber2Result();
        Map<Integer, PingResultWrapper> sdkSequenceNumber2Result = null;
        if (sequenceNumber2Result == null) {
            return null;
        } else {
            sdkSequenceNumber2Result = new HashMap<>();
            Set<Integer> keys = sequenceNumber2Result.keySet();
            for (Integer key : keys) {
                sdkSequenceNumber2Result.put(key, new PingResultWrapper(sequenceNumber2Result.get(key)));
            }
        }
        return sdkSequenceNumber2Result;
    }

    public void setSequenceNumber2Result(Map<Integer, PingResultWrapper> sequenceNumber2Result) {
        // A null argument leaves the current map unchanged.
        if (sequenceNumber2Result != null) {
            Map<Integer, PingSequenceResult> mSequenceNumber2Result = new HashMap<>();
            Set<Integer> keys = sequenceNumber2Result.keySet();
            for (Integer key : keys) {
                // Reads each wrapper's pingResult field. A null value in the given map throws
                // NullPointerException here, before the new map is stored.
                mSequenceNumber2Result.put(key, sequenceNumber2Result.get(key).pingResult);
            }
            pingResult.setSequenceNumber2Result(mSequenceNumber2Result);
        }
    }

    @Override
    public String toString() {
        // Delegates fully, so the text is whatever PingResult produces.
        return pingResult.toString();
    }
}
