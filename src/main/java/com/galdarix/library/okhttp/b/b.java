package com.galdarix.library.okhttp.b;

import com.galdarix.library.okhttp.httpdns.HttpDns;

/**
 * The safe-DNS switch under the name uSDKManager uses: a() gives it, a(enabled) sets it.
 */
public class b {

    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void a(boolean enabled) {
        HttpDns.setSafeDnsEnabled(enabled);
    }
}
