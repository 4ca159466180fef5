/*
 * Tests the activity that receives the sign-in redirect. Given a code, it must sign the user in
 * through local account, community and cloud servers, store the user, set the push alias, open the
 * main screen and connect IM; a refused code or an error redirect must only close it. setUp starts
 * the servers and points the app's static hosts and API manager at them. tearDown resets the login
 * flag, user info and host properties, which outlive the test, and stops the servers.
 */
package com.galdarix.intelligent_community.auth;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galdarix.host.AccountServer;
import com.galdarix.host.CommunityServer;
import com.galdarix.host.OpenApiCloudServer;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.uhome.upcloud.api.openapi.OpenApiManager;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.user.center.openapi.UserCenterApiTest;
import com.igexin.sdk.PushManager;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The user-centre sign-in's return (the haieranzhu://oauth redirect) signing the user in. */
@RunWith(RobolectricTestRunner.class)
public class AuthEntryActivityTest {

    private CommunityServer server;
    private AccountServer account;
    private OpenApiCloudServer cloud;
    private AuthEntryActivity activity;

    @Before
    public void setUp() throws Exception {
        ChoiceFixture.freshContext();
        server = new CommunityServer(null, null);
        account = UserCenterApiTest.setUpSdk(server);
        // ANZHUSERVER is static, so pointing it at the local server's business path sends the
        // app's community requests there.
        HttpConstant.ANZHUSERVER = server.base() + CommunityServer.BUSINESS;
        cloud = OpenApiCloudServer.start();
        account.cloud = cloud;
        // A new open API manager replaces whatever an earlier test left on the shared util.
        BaseApplication.getUsdkUtil().mOpenApiManager = new OpenApiManager(RuntimeEnvironment.getApplication(),
                new UpCloudConfig(CloudEnvType.PRODUCTION), "");
        // One account and one code that maps to it. Any other code, such as "used-code", is
        // unknown to the account server.
        account.accounts.put("13912345678", "secret1");
        account.authCodes.put("code-7", "13912345678");
    }

    @After
    public void tearDown() {
        // activity is set by redirect(), so every test has to call it before tearDown runs.
        activity.finish();
        LoginUtil.isLoginSuccess = false;
        UserInfoUtil.clear(); // UserInfoUtil keeps this test's context for the next test
        // Clears the host properties so their values don't carry into the next test.
        System.clearProperty("host.community");
        System.clearProperty("host.openapi");
        cloud.stop();
        server.stop();
    }

    /** Opens the screen as the system does for the redirect, and runs it (its clock too) until it closes. */
    private void redirect(String uri) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        activity = Robolectric.buildActivity(AuthEntryActivity.class, view).setup().get();
        // Allows up to 300 rounds. Each round advances the looper by 20 ms so delayed posts run,
        // and sleeps 10 ms of real time so work on other threads can post back.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Fails if the screen hasn't started finishing within that budget.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeSignsInStoresTheUserAndOpensTheMainScreen() throws Exception {
        // The community server's user row has the same mobile number as the signed-in account,
        // which is how the user's id and nickname reach UserInfoUtil.
        server.table("users").add(obj("user_id", "77", "mobile", "13912345678", "nick_name", "Li", "community_id", "c9"));
        redirect("haieranzhu://oauth?code=code-7");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("77", UserInfoUtil.getUser_id());
        assertEquals("Li", UserInfoUtil.getNick_name());
        assertTrue(LoginUtil.isLoginSuccess && UserInfoUtil.isLogin());
        assertEquals("13912345678", PushManager.getInstance().getAlias());
        // the community server was asked with the cloud's token, which becomes the user's token
        String cloudToken = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "accessToken_lgsus");
        assertEquals(cloudToken, UserInfoUtil.getToken());
        // then the IM login: the community server's IM token for that user, and the IM connected as them
        ChoiceFixture.await(() -> !UserInfoUtil.getRongToken().isEmpty() && "77".equals(RongIMClient.getCurrentUserId()));
    }

    @Test
    public void aRefusedCodeFailsTheLoginAndAnErrorOnlyCloses() throws Exception {
        // An unknown code shows the failure toast, starts nothing and leaves no user id.
        redirect("haieranzhu://oauth?code=used-code");
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(UserInfoUtil.getUser_id() == null || UserInfoUtil.getUser_id().isEmpty());

        // Counting the server's requests first shows that an error redirect makes no request at
        // all before closing.
        int calls = server.received.size();
        redirect("haieranzhu://oauth?error=access_denied");
        assertEquals(calls, server.received.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
