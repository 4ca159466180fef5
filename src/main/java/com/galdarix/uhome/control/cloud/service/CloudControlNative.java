/*
 * Bridges the cloud control channel to native code. Its native methods create, start, stop and
 * delete a user session for a uid, client id, account and server domain and port; they also log
 * devices in and out by id and product key, and send control requests as JSON. A static helper
 * resolves a host name through HTTP DNS and falls back to the system resolver. Logs are tagged CTL
 * / CLOUD by the two overrides.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetworkMonitor2;
import com.galdarix.library.okhttp.httpdns.HttpDns;
import com.galdarix.uhome.usdk.base.service.BaseNative;

import java.net.InetAddress;
import java.util.List;

public class CloudControlNative extends BaseNative {

    private long handle;
    private static HttpDns DNS = new HttpDns();
    /**
     * Returns the host address of the first HTTP DNS result, or null when the lookup returns null.
     * An empty list makes get(0) throw; that error, like any lookup error, is caught and logged,
     * and NetworkMonitor2.resolveHostAddress supplies the answer instead.
     */
    public static String resolveIpByName(String domain) {
        String ip = null;
        try {
            List<InetAddress> addresses = DNS.lookup(domain);
            if (null == addresses) {
                return ip;
            }
            ip = addresses.get(0).getHostAddress();
        } catch (Exception e) {
            uSDKLogger.e("CTL", "CLOUD", "resolveIpByName Exception: " + e.toString());
            ip = NetworkMonitor2.resolveHostAddress(domain);
        }

        return ip;
    }

    @Override
    protected String getLogMainModule() {
        return "CTL";
    }

    @Override
    protected String getLogSubModule() {
        return "CLOUD";
    }

    public native int userCreate(long uid, String clientId, String account, String domain, int port);

    public native void userDelete();

    public native int userStart();

    public native int userStop();

    public native int devLogin(String deviceId, String productKey);

    public native int devLogout(String deviceId);

    public native int devControl(String reqJson);

    public long getHandle() {
        return handle;
    }

}
