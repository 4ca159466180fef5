/*
 * Prepares ARouter for each Robolectric test's Application. It clears the routes and providers a
 * previous init left in static state, initializes again, adds the generated route groups by hand
 * and runs ARouter's post-init step through reflection. forget has to run before init, or init
 * treats itself as already done.
 */
package com.galdarix.lib.login.login;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;

import community.haier.com.base.BaseManager;

/**
 * Test support: ARouter started for this test's Application with the login group, the app's
 * main group (its /main/service provider) and its own interceptor service, which its dex scan
 * finds nothing of under Robolectric.
 */
public class LoginRoutes {

    public static void start(Application app) throws Exception {
        // BaseManager gets the Application before any route is reached.
        BaseManager.getInstance().init(app, "client-1", "1.0");
        forget();
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main());
        // ARouter's own group (its interceptor service), which its dex scan misses under
        // Robolectric: without it, navigation fails here and in every later test
        ARouter.getInstance().addRouteGroup(new com.alibaba.android.arouter.routes.ARouter$$Group$$arouter());
        // afterInit is not public, so it is looked up and invoked through reflection, and only
        // after the groups are added so that ARouter's own group is present.
        java.lang.reflect.Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /**
     * A new Application per test, while ARouter keeps the first one's routes and providers: forgets
     * them, so the next init routes afresh for this one.
     */
    public static void forget() throws Exception {
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            // The public facade and its internal class each keep their own hasInit flag, so both
            // must be cleared.
            java.lang.reflect.Field f = Class.forName(c).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        // Warehouse.clear drops the cached route and provider tables.
        java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }
}
