/*
 * Checks the step where a visitor invitation is sent: doors are loaded for the user's community,
 * the invitation is stored, it is shared by SMS or WeChat, and recent invitees are kept as
 * history. setUp binds user 5 to room 11 in community 7 and seeds four doors. The send() helper
 * builds the screen from the extras the previous step passes, waits for the door list, submits,
 * and returns once the stored history has changed. history() decodes that stored JSON array of
 * phone;name strings.
 */
package com.galdarix.intelligent_community.models.visitorinvite;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.visitorinvite.activity.ChooseVisitorEntranceActivity;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseVisitorEntranceActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("rooms").add(obj("id", 11, "communityId", "7"));
        // This links user 5 to room 11, which belongs to community 7.
        server.table("bindings").add(obj("userId", "5", "roomId", "11", "userType", "1", "status", "8"));
        // Of the four doors, only 2 and 3 have devtype 0 and community 7, and the door list is
        // expected to hold 2 rows. Door 1 has devtype 1, and door 4 is in community 8.
        server.table("doors").add(obj("id", 1, "name", "单元门", "devtype", 1, "communityId", "7"));
        server.table("doors").add(obj("id", 2, "name", "东门", "devtype", 0, "communityId", "7"));
        server.table("doors").add(obj("id", 3, "name", "西门", "devtype", 0, "communityId", "7"));
        server.table("doors").add(obj("id", 4, "name", "北门", "devtype", 0, "communityId", "8"));
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ChooseVisitorEntranceActivity send(String phone, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseVisitorEntranceActivity.class)
                .putExtra("visitantTelephone", phone).putExtra("visitantDate", TimeUtil.dateToStr(new Date()))
                .putExtra("carNumber", "").putExtra("phoneName", name).putExtra("visitantStatus", "0");
        ChooseVisitorEntranceActivity activity = Robolectric.buildActivity(ChooseVisitorEntranceActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_visitor_entrance);
        // Sending before the doors load would leave no entrance to choose.
        await(() -> list.getAdapter().getItemCount() == 2);
        // String.valueOf turns a missing value into the text null, so the later comparison also
        // works on the first send.
        final String before = String.valueOf(SharedPreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), "invitePhoneHistory"));
        activity.findViewById(R.id.tv_visitor_sendInvite).performClick();
        // A change in the stored history marks the end of the send. Each call must therefore alter
        // the history, or this wait cannot succeed.
        await(() -> !before.equals(String.valueOf(SharedPreferenceUtil.getSharedStringData(
                RuntimeEnvironment.getApplication(), "invitePhoneHistory"))));
        return activity;
    }

    private List<String> history() {
        return Arrays.asList(new Gson().fromJson(SharedPreferenceUtil.getSharedStringData(
                RuntimeEnvironment.getApplication(), "invitePhoneHistory"), String[].class));
    }

    @Test
    public void sendStoresTheInvitationAndSmsCarriesTheLink() throws Exception {
        ChooseVisitorEntranceActivity activity = send("13800000000", "朋友");
        JsonObject stored = server.table("visitants").get(0).getAsJsonObject();
        // With no door picked, the first listed door, id 2, is stored as the entrance.
        assertEquals("2", stored.get("entranceGuardId").getAsString());
        assertEquals("东门", stored.get("entranceGuardName").getAsString());
        assertEquals("13800000000", stored.get("visitantTelephone").getAsString());
        // After the send, a share popup is showing. Its SMS and WeChat rows start the share
        // intents.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_share_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());
        // The message body ends with the invitation link.
        assertTrue(sms.getStringExtra("sms_body").endsWith("open.html?id=1"));
        // The entry is stored as phone;name.
        assertEquals(Arrays.asList("13800000000;朋友"), history());
    }

    @Test
    public void weChatShareCarriesTheLinkAndClosesTheInvitation() throws Exception {
        ChooseVisitorEntranceActivity activity = send("13800000000", "朋友");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("open.html?id=1"));
        // After the WeChat share the screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyKeepsFiveAndNoNumberTwice() throws Exception {
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "invitePhoneHistory",
                new Gson().toJson(Arrays.asList("13900000001;甲", "13900000002;乙", "13900000003;丙", "13900000004;丁", "13900000005;戊")));
        send("13900000009", "己");
        // The new number goes first and the oldest, 13900000005, is dropped, so the list stays at
        // five.
        assertEquals(Arrays.asList("13900000009;己", "13900000001;甲", "13900000002;乙", "13900000003;丙", "13900000004;丁"), history());
        send("13900000002", "乙");
        // Sending 13900000002, which is already listed, does not add it a second time. The
        // expected history is 9, 1, 2, 3, four entries with no duplicate.
        assertEquals(Arrays.asList("13900000009;己", "13900000001;甲", "13900000002;乙", "13900000003;丙"), history());
    }

    @Test
    public void aNumberWithoutANameIsStoredAsFriend() throws Exception {
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "invitePhoneHistory",
                new Gson().toJson(Arrays.asList("13900000001;甲")));
        send("13900000009", "");
        send("13900000008", "");
        // Both names were empty and are stored as 朋友. Newest comes first: 8, then 9, then the
        // seeded 1.
        assertEquals(Arrays.asList("13900000008;朋友", "13900000009;朋友", "13900000001;甲"), history());
    }
}
