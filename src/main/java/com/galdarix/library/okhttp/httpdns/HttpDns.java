/*
 * Resolves host names for OkHttp by asking an HTTP-DNS service first and falling back to the
 * system resolver. lookup decides whether to try HTTP-DNS, and queryHttpDns fetches and parses the
 * reply. An empty list from queryHttpDns always means Dns.SYSTEM answers. The static flag switches
 * the service off for every instance.
 */
package com.galdarix.library.okhttp.httpdns;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.okhttp.api.NetworkManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Dns;
import okhttp3.Response;

/**
 * Resolves host names through HTTP-DNS (NetworkManager.getIpByHost). The reply is
 * {"<host>":{"ips":["a.b.c.d",...]}}. IP literals, a switched-off safe DNS, and failed lookups
 * go to the system resolver.
 */
public class HttpDns implements Dns {

    private static final Pattern IP_LITERAL = Pattern.compile("^[0-9.]+$|^\\[?[0-9a-fA-F:]+\\]?$");

    /**
     * Volatile, so a change made on any thread is seen by the next lookup.
     */
    private static volatile boolean safeDnsEnabled = true;

    public static void setSafeDnsEnabled(boolean enabled) {
        safeDnsEnabled = enabled;
    }

    public static boolean isSafeDnsEnabled() {
        return safeDnsEnabled;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        // IP literals skip HTTP-DNS; the pattern accepts digits with dots, or hex digits with
        // colons inside optional brackets.
        if (safeDnsEnabled && !IP_LITERAL.matcher(hostname).matches()) {
            List<InetAddress> addresses = queryHttpDns(hostname);
            if (!addresses.isEmpty()) {
                return addresses;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    private List<InetAddress> queryHttpDns(String hostname) {
        List<InetAddress> result = new ArrayList<>();
        Response response = null;
        try {
            response = NetworkManager.getNewClient(5, TimeUnit.SECONDS, false).getIpByHost(hostname);
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return result;
            }
            JsonObject2 json = JsonObject2.parse(response.body().string());
            JsonObject2 entry = json == null ? null : json.getJsonObject(hostname);
            JsonArray ips = entry == null ? null : entry.getArray("ips");
            for (int i = 0; ips != null && i < ips.size(); i++) {
                // getByName on an IP literal builds the address without another lookup; an ips
                // array with two entries gives two addresses in that order.
                result.add(InetAddress.getByName(ips.getString(i)));
            }
        } catch (Exception e) {
            uSDKLogger.e("HttpDns lookup %s failed: %s", hostname, e);
            // Any failure, even one bad entry after good ones, clears the partial list, so lookup
            // falls back to the system resolver.
            result.clear();
        } finally {
            // Closes the body on every path, including the early return for an unsuccessful
            // response.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return result;
    }
}
