/*
 * Holds one LAN search result: UID and IP byte arrays and a port, unset by default.
 */
package com.galdarix.ubot.tutk.iotc;

public class st_LanSearchInfo {

    public byte UID[] 	= null;
    public byte IP[] 	= null;
    public int 	port 	= 0;

}
