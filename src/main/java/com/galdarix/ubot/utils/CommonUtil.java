/*
 * Builds plug-cloud request URLs by joining a base address with a relative path.
 */
package com.galdarix.ubot.utils;

/**
 * 插座云接口地址。
 */
public class CommonUtil {
    /**
     * host.chakong: the plug-cloud base URL; the code names none, so the default is a placeholder.
     */
    private static final String BASE_URL = "http://plug-cloud.example/";

    public static String formatUrl(String path) {
        // The JVM property "host.chakong" replaces the base when set. The path is joined with no
        // separator, so the base must end in "/" for "web/devicelist" to form a proper URL.
        return System.getProperty("host.chakong", BASE_URL) + path;
    }
}
