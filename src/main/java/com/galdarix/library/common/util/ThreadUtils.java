/*
 * Sleeps without making callers catch InterruptedException; the return value tells them whether
 * the sleep was cut short.
 */
package com.galdarix.library.common.util;

public class ThreadUtils {

    /**
     * Sleeps ms milliseconds; 0 when done, -1 when interrupted.
     */
    public static int sleep(int ms) {
        try {
            Thread.sleep(ms);
            return 0;
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the exception, so a caller's later
            // isInterrupted check still sees it.
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
