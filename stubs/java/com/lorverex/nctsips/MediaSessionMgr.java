package com.lorverex.nctsips;

/** Stand-in for the Nct SIP SDK's media defaults (vendor SDK, not served). */
public class MediaSessionMgr {

    private static boolean s100relEnabled = true;

    public static boolean defaultsSet100relEnabled(boolean enabled) {
        s100relEnabled = enabled;
        return true;
    }
}
