// Stand-in for the Getui push SDK (com.igexin.sdk, not served by a registry; the real one keeps a
// connection to the vendor's push cloud): it keeps the alias the app binds for this device.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public String getAlias() {
        return alias;
    }
}
