/*
 * A condition the poller checks; FixedTimeoutChecker answers it from a deadline set at
 * construction.
 */
package com.galdarix.uhome.usdk.timer;

/**
 * 超时判断,由轮询的一方定期询问
 */
public interface TimeoutChecker {
    boolean isTimeout();
}
