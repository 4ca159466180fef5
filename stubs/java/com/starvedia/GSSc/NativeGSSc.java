package com.starvedia.GSSc;

/**
 * Stand-in for the Starvedia GSS camera SDK's JNI entry (vendor library, not on any registry).
 * Only the members the app calls. No native library is loaded: entryPoint does nothing.
 */
public class NativeGSSc {

    public static void entryPoint() {
    }
}
