/*
 * Drives RegisterActivity and RegisterActiveActivity under Robolectric against a local
 * OpenApiCloudServer, then checks the requests it recorded and the toasts and dialogs the screens
 * show. setUp starts the server and installs a fresh OpenApiManager on the shared BaseApplication
 * utility before any activity is built. tearDown stops the server and clears the host.openapi
 * property that one test sets. Replies arrive off the main thread, so every check goes through
 * await, which drains the main looper between polls.
 */
package com.galdarix.ubot.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galdarix.host.OpenApiCloudServer;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.uhome.upcloud.api.openapi.OpenApiManager;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** The older registration screens: code request, activation and the activation screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Requests are read back with last(path); await treats its null result as "not yet", so that
     * value means no request to the path has arrived.
     */
    private OpenApiCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = OpenApiCloudServer.start();
        // Installed before any activity exists, so the screens' cloud calls go through a manager
        // built after the server started.
        BaseApplication.getUsdkUtil().mOpenApiManager = new OpenApiManager(RuntimeEnvironment.getApplication(),
                new UpCloudConfig(CloudEnvType.PRODUCTION), "");
    }

    @After
    public void tearDown() {
        cloud.stop();
        // tearDown runs even after a failed assertion, so the redirect to the expired-code server
        // cannot carry over into the next test.
        System.clearProperty("host.openapi");
    }

    /**
     * Polls up to 300 times, idling the main looper and then sleeping 30 ms, so it gives up after
     * roughly 9 s. A result counts only when it is neither null nor Boolean.FALSE, so one helper
     * can wait on an object or on a boolean condition; the first such value is returned.
     */
    static <T> T await(Callable<T> until) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = until.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns a fully set-up RegisterActivity with the account and two matching passwords typed
     * in, since both register-screen actions read these fields.
     */
    private static RegisterActivity filledIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        ((EditText) activity.findViewById(R.id.second_password)).setText("secret1");
        return activity;
    }

    @Test
    public void fetchCodeRegistersTheAccountAndAnExpiredCodeGetsItsMessage() throws Exception {
        RegisterActivity activity = filledIn();
        // Asking for a code is what sends the register request, so the test first waits for it at
        // the server and then for the success toast.
        activity.findViewById(R.id.tv_get_code).performClick();
        await(() -> cloud.last("/user/register"));
        assertTrue(cloud.last("/user/register").body.contains("13800000001"));
        await(() -> "注册成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Port 0 lets the OS choose a free port. This server answers every path with the
        // expired-code retCode, so the next request fails in a known way.
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        expired.createContext("/", ex -> {
            byte[] out = "{\"retCode\":\"22824\",\"retInfo\":\"验证码已过期\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        expired.start();
        // host.openapi is switched only after registration, so only the register-button request
        // reaches this server.
        System.setProperty("host.openapi", "http://127.0.0.1:" + expired.getAddress().getPort());
        ((EditText) activity.findViewById(R.id.et_code)).setText("123456");
        activity.findViewById(R.id.btn_register).performClick();
        // The wait matches on the failure title rather than taking any latest dialog, so an
        // earlier or unrelated dialog cannot end it.
        AlertDialog alert = await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && "失败".equals(shadowOf(latest).getTitle().toString()) ? latest : null;
        });
        assertEquals("验证码已过期,请重新获取验证码", shadowOf(alert).getMessage().toString());
        // After the failure the activity must not be in its success state.
        assertTrue(!activity.isOnSucAct);
        expired.stop(0);
    }

    @Test
    public void activationFinishesBothScreens() throws Exception {
        RegisterActivity register = filledIn();
        // Robolectric records the started intent without launching the screen, so the activation
        // screen is built from the captured intent.
        register.findViewById(R.id.tv_active).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterActiveActivity.class.getName(), next.getComponent().getClassName());
        next.putExtra("loginId", "13800000001");
        RegisterActiveActivity active = Robolectric.buildActivity(RegisterActiveActivity.class, next).setup().get();
        ((EditText) active.findViewById(R.id.et_code)).setText("123456");
        active.findViewById(R.id.btn_sure).performClick();
        // Confirming the code must finish both the activation screen and the register screen
        // behind it, and must send the code to the activate endpoint.
        await(() -> active.isFinishing());
        assertTrue(register.isFinishing());
        assertTrue(cloud.last("/user/activate").body.contains("123456"));
    }
}
