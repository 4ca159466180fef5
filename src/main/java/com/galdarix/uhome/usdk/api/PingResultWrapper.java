/*
 * Exposes the start and receive times, time used and error text of a PingSequenceResult through
 * getters and setters that delegate to it. Every setter writes straight into the wrapped object,
 * so anyone else holding that object sees the change. The wrapper itself stores no values.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.ping.PingSequenceResult;

/**
 * Holds the result of a ping test: start time, receive time, time use and error description.
 *
 */
public class PingResultWrapper {
    /**
     * Protected, so subclasses can reach the wrapped result directly.
     */
    protected PingSequenceResult pingResult;

    /**
     * Stores the given result without copying it; with a null argument every accessor throws
     * NullPointerException.
     */
    public PingResultWrapper(PingSequenceResult singlePingResult) {
        pingResult = singlePingResult;
    }

    /**
     * Starts from a new empty PingSequenceResult so the setters have an object to write into.
     */
    public PingResultWrapper() {
        pingResult = new PingSequenceResult();
    }

    public long getStartTime() {
        return pingResult.getStartTime();
    }

    public void setStartTime(long startTime) {
        pingResult.setStartTime(startTime);
    }

    public long getReceiveTime() {
        return pingResult.getReceiveTime();
    }

    public void setReceiveTime(long receiveTime) {
        pingResult.setReceiveTime(receiveTime);
    }

    public double getTimeUse() {
        return pingResult.getTimeUse();
    }

    public void setTimeUse(double timeUse) {
        pingResult.setTimeUse(timeUse);
    }

    public String getError() {
        return pingResult.getError();
    }

    public void setError(String error) {
        pingResult.setError(error);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
