/*
 * Checks that the manifest's application class, as Robolectric creates it, sets up the parts it
 * hosts: the static instance, the base context, the open API manager and the DAO session. It then
 * clears the base manager and router singletons and runs onCreate again, to check that the base
 * manager gets this context and that the login service route resolves to LoginModuleServiceImpl.
 */
package com.galdarix.intelligent_community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.lib.login.service.LoginModuleServiceImpl;
import com.galdarix.ubot.BaseApplication;

import community.haier.com.base.BaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Sets a static field by reflection, private ones included, which is why null is passed as the
     * target object.
     */
    private static void reset(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void theManifestApplicationStartsEveryPartItHosts() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, BaseApplication.getContext());
        assertNotNull(BaseApplication.getUsdkUtil().mOpenApiManager);
        assertNotNull(DbManager.getDaoSession());
        // the process-wide singletons kept from an earlier test's Application: start afresh
        reset("community.haier.com.base.BaseManager", "sdkManager", null);
        reset("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        reset("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        // onCreate runs a second time on the same instance, now with the cleared singletons, so
        // they initialise against this application.
        app.onCreate();
        assertSame(app, BaseManager.getInstance().getContext());
        assertTrue(ARouter.getInstance().build("/login/service").navigation() instanceof LoginModuleServiceImpl);
    }
}
