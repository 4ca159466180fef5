/*
 * Feeds AuthEntryActivity the VIEW intents of the OAuth redirect and checks both outcomes, a code
 * known to the account server and an error. setUp starts a CommunityServer, wires the user-center
 * SDK to it and registers one account; the code test maps code-1 to that phone in authCodes so the
 * exchange succeeds. Each test builds the screen through redirect, then reads stored preferences,
 * started services, broadcasts and started activities from the Robolectric shadows. tearDown
 * destroys the screen, stops UsdkConnectService and the server, and clears host.community so
 * nothing reaches the next test.
 */
package com.galdarix.ubot.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galdarix.host.AccountServer;
import com.galdarix.host.CommunityServer;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.ui.MainActivity;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.user.center.openapi.UserCenterApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ubot OAuth return: the redirect of the user-centre sign-in screen (haieranzhu://oauth, set by
 * NewLoginActivity) with a code signs in; with an error it reports Login_Error.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthEntryActivityTest {

    private static final String PHONE = "13912345678";
    private final Application app = RuntimeEnvironment.getApplication();
    private CommunityServer server;
    private AccountServer account;
    private ActivityController<AuthEntryActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = new CommunityServer(null, null);
        account = UserCenterApiTest.setUpSdk(server);
        account.accounts.put(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        // A successful sign-in starts UsdkConnectService; stopping it here keeps it from running
        // into the next test.
        app.stopService(new Intent(app, UsdkConnectService.class));
        System.clearProperty("host.community");
        server.stop();
    }

    /** The VIEW intent the SDK's sign-in screen starts with the redirect URI. */
    private AuthEntryActivity redirect(String query) {
        // The query is appended after the question mark, so passing code=code-1 yields a redirect
        // whose code parameter is code-1.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("haieranzhu://oauth?" + query))
                .setClass(app, AuthEntryActivity.class);
        screen = Robolectric.buildActivity(AuthEntryActivity.class, intent).setup();
        return screen.get();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Drains the started-service queue; each call removes one intent, so a second drain
        // returns an empty list.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(s.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void aCodeStoresTheTokensStartsTheServiceAndThenMain() throws Exception {
        account.authCodes.put("code-1", PHONE);
        AuthEntryActivity activity = redirect("code=code-1");
        // Both values are written after the code exchange on another thread, so the test polls for
        // each.
        UserCenterApiTest.await(() -> PreferencesUtils.getString(app, "openid_lgsus") != null);
        UserCenterApiTest.await(() -> PHONE.equals(SharedPreferenceUtil.getSharedStringData(app, "phone_num")));

        // the user centre's uhome token and user id, stored and handed to the cloud API
        String token = PreferencesUtils.getString(app, "accessToken_lgsus");
        assertNotNull(token);
        // The stored openid must equal the absolute value of the phone's hashCode, written in
        // decimal.
        assertEquals(String.valueOf(Math.abs(PHONE.hashCode())), PreferencesUtils.getString(app, "openid_lgsus"));
        // The same token must appear as the accessToken header that the cloud API builds for a
        // download request.
        assertEquals(token, BaseApplication.getUsdkUtil().mOpenApiManager.buildheader_iftt("download").get("accessToken"));
        assertTrue(startedServices().contains(UsdkConnectService.class.getName()));

        // One second of looper time runs the delayed start of MainActivity before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInBroadcastsLoginErrorType1() {
        AuthEntryActivity activity = redirect("error=user_cancelled");
        // The error path broadcasts during setup, so no polling precedes this check.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("Login_Error", sent.get(0).getAction());
        assertEquals(1, sent.get(0).getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
        // No sign-in happened, so UsdkConnectService must not be among the started services.
        assertFalse(startedServices().contains(UsdkConnectService.class.getName()));
    }
}
