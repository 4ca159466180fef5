/*
 * Tests how ChooseIdentityActivity reacts to the existing bindings on room 100101: who the owner
 * is, what state their binding is in, and whether the current user 5 may apply. Each open() clears
 * the request log, opens a fresh screen and waits for its two server answers, so a test can edit
 * the server's bindings between opens and see the new state. Owner names and phones are shown
 * masked. The property contact button either reports that there is no number or offers to call the
 * stored one.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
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
public class ChooseIdentityActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("rooms").add(obj("id", 100101, "communityId", "7", "area", "1", "building", "2",
                "unit", "1", "floor", "1", "room", "01"));
        server.table("users").add(obj("user_id", "3", "nickName", "王小明", "mobile", "13812340000", "photo", ""));
        server.table("users").add(obj("user_id", "5", "nickName", "李四", "mobile", "13900001111", "photo", ""));
        UserInfoUtil.setUser_id("5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every binding is for room 100101; in these tests userType 1 marks an owner and 2 a family
     * member.
     */
    private void binding(String userId, String userType, String status) {
        server.table("bindings").add(obj("userId", userId, "roomId", "100101", "userType", userType, "status", status));
    }

    /** Opens the screen for room 100101 and waits for both answers. */
    private ChooseIdentityActivity open() throws Exception {
        // Clearing first makes the size of 2 count only this screen's requests, not those left
        // over from earlier opens in the same test.
        server.received.clear();
        final ChooseIdentityActivity activity = Robolectric.buildActivity(ChooseIdentityActivity.class,
                new Intent().putExtra("roomId", "100101").putExtra("communityId", "7")).setup().get();
        // Awaiting the visible family layout as well ensures the answers have been rendered, not
        // just received.
        await(() -> server.received.size() == 2 && activity.findViewById(R.id.chooseidentity_family_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(ChooseIdentityActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerStatesDecideWhatCanBeApplied() throws Exception {
        // Owner 3 with status 0 is still pending, which hides the apply button.
        binding("3", "1", "0");
        ChooseIdentityActivity activity = open();
        assertEquals("待物业审核", text(activity, R.id.chooseidentity_family_status));
        // Names keep their first character and star the rest; phones keep the first three and last
        // four digits, with four stars in between.
        assertEquals("王**", text(activity, R.id.chooseidentity_family_name));
        assertEquals("138****0000", text(activity, R.id.chooseidentity_family_phone));
        assertEquals(View.GONE, activity.findViewById(R.id.chooseIdentity_btn).getVisibility());

        // Status 1 approves the owner, so user 5 may apply as family, returned as identityName 2.
        server.table("bindings").get(0).getAsJsonObject().addProperty("status", "1");
        activity = open();
        Button apply = (Button) activity.findViewById(R.id.chooseIdentity_btn);
        assertEquals("申请家人", apply.getText().toString());
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("identityName"));

        // User 5's own pending family binding hides the button again; the owner binding stays
        // first in the table, so get(0) below still edits it.
        binding("5", "2", "0");
        activity = open();
        assertEquals("待业主审核", text(activity, R.id.chooseidentity_family_status));
        assertEquals(View.GONE, activity.findViewById(R.id.chooseIdentity_btn).getVisibility());

        // Status 2 on the owner's binding yields the transferred text.
        server.table("bindings").get(0).getAsJsonObject().addProperty("status", "2");
        activity = open();
        assertEquals("业主已转移", text(activity, R.id.chooseidentity_family_status));

        // Once user 5 is the owner, the already-bound message appears in a different view,
        // R.id.status.
        server.table("bindings").get(0).getAsJsonObject().addProperty("userId", "5");
        activity = open();
        assertEquals("您已绑定了该房屋", text(activity, R.id.status));
    }

    @Test
    public void ownerWithoutNicknameShowsOnlyTheMask() throws Exception {
        // An empty nickname leaves only the two-star mask, with no leading character.
        server.table("users").add(obj("user_id", "9", "nickName", "", "mobile", "13700002222", "photo", ""));
        binding("9", "1", "1");
        ChooseIdentityActivity activity = open();
        assertEquals("**", text(activity, R.id.chooseidentity_family_name));
        assertEquals("137****2222", text(activity, R.id.chooseidentity_family_phone));
    }

    @Test
    public void contactPropertyCallsItsNumberOrSaysThereIsNone() throws Exception {
        binding("3", "1", "1");
        ChooseIdentityActivity activity = open();
        activity.findViewById(R.id.bindHouse_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowAlertDialog notice = (ShowAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂无物业联系电话，请去物业管理处咨询", notice.contentView.getText().toString());

        // With a telephone row for community 7 and CALL_PHONE granted, the button should offer
        // that number, and confirming should dial it.
        server.table("propertyTels").add(obj("communityId", "7", "telephone", "053288886666"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        final ChooseIdentityActivity second = open();
        // the telephone answer may come after the room's: contact until the dialog offers the number
        await(() -> {
            second.findViewById(R.id.bindHouse_connect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return "053288886666".equals(((ShowAlertDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString());
        });
        ShowAlertDialog confirm = (ShowAlertDialog) ShadowDialog.getLatestDialog();
        confirm.rightButton.performClick();
        // With the permission granted, confirming starts ACTION_CALL directly with a tel: URI for
        // the stored number.
        Intent call = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:053288886666", call.getDataString());
    }
}
