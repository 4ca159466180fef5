/*
 * Static, non-final public fields shared across the process. They start null, keep whatever was
 * last assigned, and have no locking.
 */
package com.galdarix.uhome.control.base.service;

import com.galdarix.uhome.control.cloud.service.CloudControlNative;
import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * 进程内共用的控制 native 对象。
 */
public class ControlNativeHolder {
    public static CloudControlNative cloudControlNative;
    public static BaseNative controlNative;
}
