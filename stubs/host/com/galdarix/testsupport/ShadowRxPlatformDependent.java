package com.galdarix.testsupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow): RxJava 1's PlatformDependent probes android.os.Build$VERSION
 * through the SYSTEM class loader, where the raw (uninstrumented) android-all sits and its static
 * init fails. Registered with instrumentedPackages=rx.internal.util in robolectric.properties.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {
    /**
     * Unlike RxJava's own method, which reads SDK_INT through the system class loader and gives 0
     * when that fails, this always returns the sandbox's SDK_INT.
     */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return android.os.Build.VERSION.SDK_INT; // the sandbox's Build
    }
}
