/*
 * Static helpers shared by the community choice and house binding tests. start resets BaseManager
 * and launches a CommunityServer that becomes the app's business base URL. obj builds rows for the
 * server's tables, inFront fakes the running task list, and await polls the main looper. Call
 * start in @Before and stop the returned server in @After.
 */
package com.galdarix.intelligent_community.models.choosecommunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.galdarix.host.CommunityServer;
import com.google.gson.JsonObject;

import community.haier.com.base.BaseManager;
import community.haier.com.base.basenet.HttpConstant;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Test helper of the community choice and house binding tests: the server with its data, waiting. */
public final class ChoiceFixture {

    private ChoiceFixture() {
    }

    /** Starts the community stand-in and points the code and UserInfoUtil's context at this test. */
    public static CommunityServer start() throws Exception {
        freshContext();
        CommunityServer server = new CommunityServer("k", "s");
        // server.start() returns the base URL, and BUSINESS is appended so that every business
        // request the app makes reaches this server.
        HttpConstant.ANZHUSERVER = server.start() + CommunityServer.BUSINESS;
        return server;
    }

    /** BaseManager keeps the first test's context, and UserInfoUtil that test's user: point it at this test. */
    public static void freshContext() throws Exception {
        // Nulling the private static sdkManager field through reflection means the following
        // getInstance().init runs against this test's Application.
        Field f = BaseManager.class.getDeclaredField("sdkManager");
        f.setAccessible(true);
        f.set(null, null);
        BaseManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), "c", "1");
    }

    /**
     * Arguments alternate between key and value, and keys must be Strings. Number and Boolean
     * values keep their JSON type; anything else is cast to String and fails with
     * ClassCastException if it is not one. An odd argument count runs past the end of the array.
     * For example, obj("id", 7, "name", "x") gives {"id":7,"name":"x"}.
     */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                o.addProperty((String) pairs[i], (String) v);
            }
        }
        return o;
    }

    /** Puts the activity on top of the task list (ToastAlone shows toasts only then). */
    public static void inFront(Class<? extends Activity> activity) {
        Context app = RuntimeEnvironment.getApplication();
        // A single task whose topActivity is the given class replaces the shadow ActivityManager's
        // whole task list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until the condition holds (answers come on the io thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Allows 200 rounds with a 20 ms sleep, about four seconds plus idle time, before failing.
        // The condition is checked after each idle, so callbacks posted from the io thread have
        // already run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
