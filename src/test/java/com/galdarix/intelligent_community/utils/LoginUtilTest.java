/*
 * Checks LoginUtil under Robolectric. logout must clear both the app's own login in UserInfoUtil
 * and the user-center access token, and reset the isLoginSuccess flag. It must also start the
 * login screen on a fresh task. loginFail must show a toast and finish the Activity it is given.
 */
package com.galdarix.intelligent_community.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.login.LoginRoutes;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.user.center.model.AccessTokenResultDO;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.service.AccessTokenManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    /**
     * The test Application from Robolectric; the logout test reads its queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        // Sets a logged-in state in every store logout must clear, so each assertFalse below shows
        // something being cleared rather than never having been set.
        LoginRoutes.start(app);
        UserInfoUtil.setToken("uhome-token");
        AccessTokenManager.getInstance().init(app);
        // The token goes in through Gson in the same JSON shape the user center answers with,
        // valid for 7200 seconds.
        AccessTokenManager.getInstance().setLoginAccessToken(new Gson().fromJson(
                "{\"access_token\":\"a\",\"token_type\":\"Bearer\",\"expires_in\":7200}", AccessTokenResultDO.class));
        LoginUtil.isLoginSuccess = true;

        LoginUtil.logout(app);
        assertFalse(UserInfoUtil.isLogin());
        assertFalse(UserCenterApi.isLogin());
        assertFalse(LoginUtil.isLoginSuccess);
        // logout starts the next screen from the Application it was given, so that Application's
        // queue holds the intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace whatever was on the back stack
        // instead of sitting above it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loginFailTellsTheUserAndClosesTheScreen() {
        // A plain Activity taken through its lifecycle, so isFinishing shows whether loginFail
        // called finish on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtil.loginFail(activity);
        assertTrue(activity.isFinishing());
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
