/*
 * Reads the Wi-Fi address, netmask, gateway and MAC through Android's WifiManager and converts
 * addresses between packed numbers, dotted strings and MAC text. The address getters pass the
 * packed int from WifiInfo or DhcpInfo to longToString with isReverse false, which prints the
 * lowest byte first. The MAC helpers accept colon, dot or hyphen separators, and
 * DataUtils.macTobytes relies on isMac(String) for its check. setMulticastInterface picks the
 * outgoing multicast interface from a system property.
 */
package com.galdarix.uhome.videointercom.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class IpUtils {
    private static final String TAG = "IpUtils";
    /**
     * 获取ip
     * */
    public static String getIp(Context context){
        String ip;
        WifiManager wM = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // A null connection info yields a null result instead of an exception.
        WifiInfo wI = wM.getConnectionInfo();
        if(wI == null)
            ip = null;
        else
            ip = IpUtils.longToString(wI.getIpAddress(), false);
        Log.d(TAG, "ip:" + ip);
        return ip;
    }
    /**
     * 获取子网掩码
     * */
    public static String getMask(Context context){
        String mask;
        WifiManager wM = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dI = wM.getDhcpInfo();
        if(dI == null)
            mask = null;
        else
            mask = IpUtils.longToString(dI.netmask, false);
        Log.d(TAG, "mask:" + mask);
        return mask;
    }
    /**
     * 获取网关
     * */
    public static String getGate(Context context){
        String mask;
        WifiManager wM = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dI = wM.getDhcpInfo();
        if(dI == null)
            mask = null;
        else
            mask = IpUtils.longToString(dI.gateway, false);
        Log.d(TAG, "mask:" + mask);
        return mask;
    }
    /**
     * 获取mac
     * */
    public static String getMac(Context context){
        String mac;
        WifiManager wM = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wI = wM.getConnectionInfo();
        if(wI == null)
            mac = null;
        else
            mac = wI.getMacAddress();
        Log.d(TAG, "mac:" + mac);
        return mac;
    }
    /**
     * 组播使用 host.intercom 地址所在的网卡(未设置时由系统选择)
     * */
    public static void setMulticastInterface(MulticastSocket socket) throws IOException {
        // When host.intercom is unset the socket keeps its default interface. A host that cannot
        // be resolved throws UnknownHostException, an IOException, to the caller.
        String host = System.getProperty("host.intercom");
        if (host != null) {
            socket.setInterface(InetAddress.getByName(host));
        }
    }
    public static String longToString(long i, boolean isReverse){
        long i1 = (i & 0xff000000L)/0x1000000;
        long i2 = (i & 0xff0000)/0x10000;
        long i3 = (i & 0xff00)/0x100;
        long i4 = i & 0xff;
        String result;
        if(isReverse){
            result = i1 + "." + i2 + "." + i3 + "." + i4;
        } else {
            result = i4 + "." + i3 + "." + i2 + "." + i1;
        }
        return result;
    }

    public static long stringToLong(String ip){
        long result = 0;
        String[] strs = ip.split("\\.");
        if(strs != null && strs.length == 4){
            for(int i = 0; i < 4; i++){
                int n = Integer.parseInt(strs[i]);
                result += (n * Math.pow(256, 3 - i));
            }
        }
        return result;
    }

    public static String macLongToString(long mac){
        String result;
        if(!IpUtils.isMac(mac))
            result = null;
        else {
            long m1 = (mac & 0xff0000000000L)/0x10000000000L;
            long m2 = (mac & 0xff00000000L)/0x100000000L;
            long m3 = (mac & 0xff000000L)/0x1000000L;
            long m4 = (mac & 0xff0000L)/0x10000L;
            long m5 = (mac & 0xff00L)/0x100L;
            long m6 = mac & 0xffL;
            // Fields are lowercase hex without padding, e.g. 0x001A2B3C4D5E gives
            // 0-1a-2b-3c-4d-5e.
            result = Integer.toHexString((int)m1) + "-" + Integer.toHexString((int)m2)
                    + "-" + Integer.toHexString((int)m3) + "-" + Integer.toHexString((int)m4)
                    + "-" + Integer.toHexString((int)m5) + "-" + Integer.toHexString((int)m6);
        }
        return result;
    }

    public static long macStringToLong(String mac){
        long result;
        // -1 marks an invalid MAC. A valid 48-bit MAC is never negative, so the two cannot be
        // confused.
        if(!IpUtils.isMac(mac))
            result = -1;
        else {
            result = 0;
            String[] strs = null;
            if (mac.indexOf(":") > -1) {
                strs = mac.split(":");
            } else if (mac.indexOf(".") > -1) {
                strs = mac.split("\\.");
            } else if (mac.indexOf("-") > -1) {
                strs = mac.split("-");
            }
            if (strs != null && strs.length == 6) {
                for (int i = 0; i < 6; i++) {
                    int n = Integer.parseInt(strs[i], 16);
                    result += (n * Math.pow(256, 5 - i));
                }
            }
        }
        return result;
    }

    public static boolean isMac(String mac) {
        // Any exception, including one from a null argument or a non-hex field, is caught and
        // reported as false.
        try {
            String[] strs = null;
            // Only the first separator found is used, colon before dot before hyphen. Mixed
            // separators therefore leave too few parts and the address is rejected.
            if(mac.indexOf(":") > -1){
                 strs = mac.split(":");
            } else if (mac.indexOf(".") > -1) {
                strs = mac.split("\\.");
            } else if (mac.indexOf("-") > -1) {
                strs = mac.split("-");
            }
            if (strs != null && strs.length == 6) {
                for (int i = 0; i < 6; i++) {
                    int n = Integer.parseInt(strs[i], 16);
                    if(n > 255 || n < 0){
                        return false;
                    }
                }
                return true;
            }
        } catch(Exception e){

        }
        return false;
    }

    public static boolean isMac(long mac){
        // 281474976710655 is 2^48 - 1, the largest value that fits in six bytes.
        if(mac < 0 || mac > 281474976710655L)
            return false;
        else
            return true;
    }
}
