package com.galdarix.library.okhttp.b;

import com.galdarix.library.okhttp.httpdns.HttpDns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * HttpDns under the name CloudControlNative uses: a(host) = lookup(host).
 */
public class a_2 extends HttpDns {

    public List<InetAddress> a(String host) throws UnknownHostException {
        return lookup(host);
    }
}
