package com.galdarix.uhome.usdk.base.api;

/**
 * What the native layer answers to a device command (DeviceCallback.onCommandWithTrace).
 */
public class ResponseInfo {
}
