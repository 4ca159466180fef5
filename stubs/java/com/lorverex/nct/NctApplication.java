package com.lorverex.nct;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the Nct SIP SDK (a renamed vendor SIP stack, served by no registry): the SDK's
 * Application base. Only the members the app calls. Without an Application of this class (a host
 * that starts a plain Application), getContext answers the running application.
 */
public class NctApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The Samsung Galaxy Note II (GT-N7100). */
    public static boolean isSamsungNoteII() {
        return "GT-N7100".equals(Build.MODEL);
    }
}
