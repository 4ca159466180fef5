/*
 * Holds two port constants for sync registration, one multicast and one TCP.
 */
package com.galdarix.uhome.videointercom.SyncProtocol;


public class Port {

	public static final int REG_SYN_MULTICAST = 46758;

	public static final int REG_SYN_TCP = 46759;

}
