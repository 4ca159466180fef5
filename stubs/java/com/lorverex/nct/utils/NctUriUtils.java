package com.lorverex.nct.utils;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): SIP URI helpers. */
public class NctUriUtils {

    /** Adds the "sip:" scheme where it is missing; null stays null. */
    public static String makeValidSipUri(String uri) {
        if (uri == null || uri.startsWith("sip:") || uri.startsWith("sips:")) {
            return uri;
        }
        return "sip:" + uri;
    }
}
