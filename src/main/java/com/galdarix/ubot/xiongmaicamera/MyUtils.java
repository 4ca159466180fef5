/*
 * Two static helpers for network setup: one turns an int IPv4 address into dotted text, the other
 * classifies a scan result's security string.
 */
package com.galdarix.ubot.xiongmaicamera;

/**
 * 雄迈WiFi配置用到的小工具
 */
public class MyUtils {

    /** DhcpInfo / WifiInfo 的 int 地址（低字节在前）转成 "a.b.c.d" */
    public static String formatIpAddress(int ip) {
        // The lowest byte comes first, so 0x0100A8C0 becomes 192.168.0.1.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * ScanResult.capabilities 的加密方式：0 不加密，1 WEP，2 WPA/WPA2
     */
    public static int getEncrypPasswordType(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        // WPA is checked first, so a string that lists both WPA and WEP yields 2.
        if (capabilities.contains("WPA")) {
            return 2;
        }
        if (capabilities.contains("WEP")) {
            return 1;
        }
        return 0;
    }
}
