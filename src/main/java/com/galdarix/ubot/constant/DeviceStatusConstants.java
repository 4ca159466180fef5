/*
 * Holds three string constants, each ending in an underscore, shaped as prefixes for lock and
 * same-control configuration names.
 */
package com.galdarix.ubot.constant;

public class DeviceStatusConstants {

  public static final String SMART_LOCAK_CONFIG_BASE = "SmartLockInfo_";
  public static final String TWENTY_MULTI_CONTROL_SWITCH_CONFIG_BASE = "SameControlInfo_";
  public static final String Security_LOCAK_CONFIG_BASE = "SecurityLock_";

}
