/*
 * Holds one process-wide long handle in a volatile static, so readers on any thread see the latest
 * write.
 */
package com.galdarix.uhome.control.base.service;

/**
 * 当前云用户的 native 句柄。句柄变化时通知 UserChangeListener。
 */
public class HandleHolder {
    private static volatile long handle;

    public static long getHandle() {
        return handle;
    }

    public static void setHandle(long newHandle) {
        handle = newHandle;
        // Listeners run synchronously on the setter's thread after the write. They run on every
        // call, even when newHandle equals the old value.
        UserChangeListener.notifyUserChanged(newHandle);
    }
}
