/*
 * Static accessor returning the context held by BaseApplication; it stores nothing itself.
 */
package com.galdarix.uhome.sip;

import android.content.Context;

import com.galdarix.ubot.BaseApplication;

/**
 * Application context for code outside an Activity (CaeConnection's reconnect broadcast).
 */
public class CatchApplication {

    public static Context getAppContext() {
        return BaseApplication.getContext();
    }
}
