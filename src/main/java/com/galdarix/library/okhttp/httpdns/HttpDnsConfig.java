package com.galdarix.library.okhttp.httpdns;

/**
 * Where HTTP-DNS queries go. The code names no HTTP-DNS host; the placeholder below is the
 * default, and the system property host.httpdns ("host[:port]" or "scheme://host[:port]")
 * points it elsewhere.
 */
public class HttpDnsConfig {

    private static final String SETTING = System.getProperty("host.httpdns", "https://httpdns.example");

    public static final String HTTP_DNS_SCHEME = SETTING.contains("://") ? SETTING.substring(0, SETTING.indexOf("://")) : "https";

    private static final String AUTHORITY = SETTING.contains("://") ? SETTING.substring(SETTING.indexOf("://") + 3) : SETTING;

    public static final String HTTP_DNS_HOST = AUTHORITY.contains(":") ? AUTHORITY.substring(0, AUTHORITY.indexOf(':')) : AUTHORITY;

    public static final int HTTP_DNS_PORT = AUTHORITY.contains(":") ? Integer.parseInt(AUTHORITY.substring(AUTHORITY.indexOf(':') + 1))
            : ("http".equals(HTTP_DNS_SCHEME) ? 80 : 443);
}
