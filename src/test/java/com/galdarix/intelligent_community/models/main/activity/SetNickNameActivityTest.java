/*
 * Runs SetNickNameActivity with user 5 logged in under a stored old nickname. commit types a name,
 * presses the commit button and idles the main looper. A valid name must be written to the server,
 * to UserInfoUtil and to the RESULT_OK intent before the activity finishes. An empty name or one
 * containing an emoji must be refused with a toast before any request is sent.
 */
package com.galdarix.intelligent_community.models.main.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetNickNameActivityTest {

    private CommunityServer server;
    private SetNickNameActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setNick_name("旧名");
        // ChoiceFixture.inFront is given this activity class before the activity is built.
        ChoiceFixture.inFront(SetNickNameActivity.class);
        activity = Robolectric.buildActivity(SetNickNameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void commit(String name) {
        ((EditText) activity.findViewById(R.id.edt_nickName)).setText(name);
        activity.findViewById(R.id.btn_setNickName_commit).performClick();
        // Idling the main looper lets work posted by the click run, such as the toasts checked
        // right after commit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newNameIsStoredOnTheServerAndReturned() throws Exception {
        // The edit field starts out showing the nickname already held in UserInfoUtil.
        assertEquals("旧名", ((EditText) activity.findViewById(R.id.edt_nickName)).getText().toString());
        commit("小明");
        // isFinishing turns true only after the server's answer is handled, so the checks below
        // run after the save.
        await(activity::isFinishing);
        JsonElement user = server.table("users").get(0);
        assertEquals("小明", user.getAsJsonObject().get("nickName").getAsString());
        assertEquals("小明", UserInfoUtil.getNick_name());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new name returns to the caller under the INTENT_REQUEST_CODE_NICKNAME extra.
        assertEquals("小明", shadowOf(activity).getResultIntent().getStringExtra(SetNickNameActivity.INTENT_REQUEST_CODE_NICKNAME));
    }

    @Test
    public void emptyNameAndEmojiAreRefusedWithoutARequest() {
        commit("");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The escape is a surrogate pair, a single character outside the Basic Multilingual Plane,
        // so it tests rejection of characters that need two UTF-16 units.
        commit("小明\uD83D\uDE00");
        assertEquals("昵称中不能包含表情", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server.
        assertTrue(server.received.isEmpty());
    }
}
