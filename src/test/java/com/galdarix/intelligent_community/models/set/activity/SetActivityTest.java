/*
 * Checks the settings screen's navigation and its logout flow against a local server, with user id
 * 5 set in setUp. Without a token, feedback must send the user to login, while about opens freely.
 * Logout is tested in order: seed a token and a stored user-centre login, confirm the dialog,
 * check that all three are cleared, then wait for the login screen to be started.
 */
package com.galdarix.intelligent_community.models.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.dialog.ShowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithoutTokenAsksForLoginAndAboutOpens() {
        // No token is set here, so choosing feedback must route to LoginActivity instead of the
        // feedback form.
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        activity.findViewById(R.id.set_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity pops the intent from the queue, so the next assertion sees only
        // the intent that the about click started.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.set_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedLogoutClearsTheUserAndOpensLogin() throws Exception {
        // A token is set so that logout has something to clear.
        UserInfoUtil.setToken("t");
        // the user-centre login that an earlier run stored
        SharedPreferences userCentre = RuntimeEnvironment.getApplication().getSharedPreferences("accessToken", Context.MODE_PRIVATE);
        userCentre.edit().putString("login", "{\"access_token\":\"a\",\"token_type\":\"Bearer\",\"expires_in\":7200}").commit();
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        activity.findViewById(R.id.set_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared may mean either null or empty, so both pass.
        assertTrue(UserInfoUtil.getToken() == null || UserInfoUtil.getToken().isEmpty());
        // Mapping null to empty lets a user id that was reset to null or to an empty string both
        // pass.
        assertEquals("", UserInfoUtil.getUser_id() == null ? "" : UserInfoUtil.getUser_id());
        assertFalse(userCentre.contains("login"));
        // ARouter may run its interceptors on its own thread before it starts the screen
        final Intent[] next = new Intent[1];
        ChoiceFixture.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
