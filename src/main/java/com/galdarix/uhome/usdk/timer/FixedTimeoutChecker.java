/*
 * Fixes the deadline once in the constructor from the wall clock, so isTimeout changes no state
 * and can be polled repeatedly.
 */
package com.galdarix.uhome.usdk.timer;

/**
 * 从创建时起经过固定毫秒数后超时
 */
public class FixedTimeoutChecker implements TimeoutChecker {

    private final long deadline;

    public FixedTimeoutChecker(long timeoutMillis) {
        this.deadline = System.currentTimeMillis() + timeoutMillis;
    }

    @Override
    public boolean isTimeout() {
        // Strictly later: created at time t with 1000, it is false at t+1000 and true from t+1001.
        return System.currentTimeMillis() > deadline;
    }
}
