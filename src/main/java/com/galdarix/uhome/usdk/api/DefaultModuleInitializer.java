package com.galdarix.uhome.usdk.api;

/**
 * The module set registered by startSDK: device events go to each device's IuSDKDeviceListener
 * and device-list events to the IuSDKDeviceManagerListener, see {@link ModuleRegistry}.
 */
public class DefaultModuleInitializer {
}
