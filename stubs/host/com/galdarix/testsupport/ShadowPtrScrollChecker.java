package com.galdarix.testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

/**
 * Host stand-in (Robolectric shadow): ultra-ptr's ScrollChecker re-posts itself until its Scroller
 * finishes, which needs the clock to move; under the paused looper the clock stands still while
 * the looper idles, so each step here moves it one frame (16 ms) first. Registered with
 * instrumentedPackages=in.srain.cube.views.ptr in robolectric.properties.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {

    @RealObject
    private Object realChecker;

    @Implementation
    protected void run() {
        // Unlike the library's ScrollChecker, each run here first moves the system clock 16 ms
        // ahead, so tests see time pass with every step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        reflector(CheckerReflector.class, realChecker).run();
    }

    @ForType(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker")
    interface CheckerReflector {
        @Direct
        void run();
    }
}
