// Stand-in for the Hi-Flying SmartLink SDK's module record (com.hiflying.smartlink, a vendor jar that
// no registry serves): a Wi-Fi module, with the members UniKongWifiSetActivity reads.
package com.hiflying.smartlink;

public class SmartLinkedModule {

    private final String mac;
    private final String ip;
    /** SSID and password the module received; null until linked. */
    public String ssid;
    public String password;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
