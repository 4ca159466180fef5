/*
 * Device login fields with defaults: a placeholder UUID, admin credentials, the loopback address
 * and port 80.
 */
package com.dormelin.ppsplayer;

public class PpsdevLoginInfo {
    public String uuid = "DEVICE_UUID_PLACEHOLDER";
    public String userName = "admin";
    public String password = "admin";
    public String devIp = "127.0.0.1";
    public int localPort = 80;
}
