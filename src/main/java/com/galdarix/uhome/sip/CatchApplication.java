package com.galdarix.uhome.sip;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Application context for code outside an Activity (CaeConnection's reconnect broadcast).
 * It stands for BaseApplication.getContext(), which CaeConnection is to call once
 * com.galdarix.ubot.BaseApplication is in the build; until then the running application is asked.
 */
public class CatchApplication {

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
