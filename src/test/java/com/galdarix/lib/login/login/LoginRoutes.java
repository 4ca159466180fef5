package com.galdarix.lib.login.login;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;

import community.haier.com.base.BaseManager;
import community.haier.com.base.service.IMainModuleService;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: ARouter started for this test's Application with the login group (its dex scan
 * finds nothing under Robolectric) and a recording /main/service provider, which the app shell
 * has not yet supplied.
 */
public class LoginRoutes {

    public static final List<String> mainCalls = new ArrayList<>();

    public static class RecordingMainService implements IMainModuleService {
        @Override public void init(Context context) { }
        @Override public void initMain() { mainCalls.add("initMain"); }
        @Override public void loginSuccess() { mainCalls.add("loginSuccess"); }
        @Override public void loginFail() { mainCalls.add("loginFail"); }
        @Override public void setTokenAndUserid(String userid, String token) { mainCalls.add("user " + userid + " " + token); }
        @Override public void gotoMain() { mainCalls.add("gotoMain"); }
        @Override public String getUsdkClientId() { return "usdk-client"; }
    }

    public static void start(Application app) throws Exception {
        mainCalls.clear();
        BaseManager.getInstance().init(app, "client-1", "1.0");
        // a new Application per test: start ARouter afresh so providers get this one
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field f = Class.forName(c).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/main/service", RouteMeta.build(RouteType.PROVIDER,
                RecordingMainService.class, "/main/service", "main", null, -1, Integer.MIN_VALUE)));
    }
}
