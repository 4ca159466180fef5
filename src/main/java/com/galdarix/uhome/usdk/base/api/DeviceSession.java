package com.galdarix.uhome.usdk.base.api;

/**
 * The session kind a device's profile gives it.
 */
public interface DeviceSession {
}
