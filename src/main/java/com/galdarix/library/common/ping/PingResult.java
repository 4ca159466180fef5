/*
 * A plain holder that PingClient fills for one host. PingClient computes every count, rate and
 * time and only stores them here, so each field keeps the last value set.
 */
package com.galdarix.library.common.ping;

/**
 * Outcome of pinging one host: status 1 when it answered, else 0, with counts and times in ms.
 */
public class PingResult {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 0;

    private String url;
    /**
     * Defaults to failure, so a result that is never completed reads as a failed host.
     */
    private int status = STATUS_FAILURE;
    private int sendCount;
    private int receiveCount;
    private int packetLength;
    /**
     * A fraction from 0 to 1: PingClient stores 1 - received/sent, so 1 answer in 4 attempts gives
     * 0.75.
     */
    private double packetLossRate;
    /**
     * Stays 0 when no attempt succeeded, since PingClient does not divide by zero in that case.
     */
    private double averageTimeCost;
    /**
     * Both the fastest and the slowest time stay 0 when no attempt succeeded.
     */
    private double fastestTimeCost;
    private double slowestTimeCost;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public double getPacketLossRate() {
        return packetLossRate;
    }

    public void setPacketLossRate(double packetLossRate) {
        this.packetLossRate = packetLossRate;
    }

    public double getAverageTimeCost() {
        return averageTimeCost;
    }

    public void setAverageTimeCost(double averageTimeCost) {
        this.averageTimeCost = averageTimeCost;
    }

    public double getFastestTimeCost() {
        return fastestTimeCost;
    }

    public void setFastestTimeCost(double fastestTimeCost) {
        this.fastestTimeCost = fastestTimeCost;
    }

    public double getSlowestTimeCost() {
        return slowestTimeCost;
    }

    public void setSlowestTimeCost(double slowestTimeCost) {
        this.slowestTimeCost = slowestTimeCost;
    }

    @Override
    public String toString() {
        // Leaves out the packet length, the loss rate and the fastest and slowest times.
        return "PingResult{url=" + url + ", status=" + status + ", send=" + sendCount + ", receive=" + receiveCount
                + ", avg=" + averageTimeCost + '}';
    }
}
