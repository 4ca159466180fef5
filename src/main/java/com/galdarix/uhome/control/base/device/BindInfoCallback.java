package com.galdarix.uhome.control.base.device;

/**
 * 设备绑定信息回调，与 DeviceBindInfoCallback 同一角色。
 */
public abstract class BindInfoCallback extends DeviceBindInfoCallback {
}
