/*
 * Walks BindHouseActivity through binding a house against the ChoiceFixture server. setUp seeds
 * community 7 with one room, sets user 5 in that community and registers the test on EventBus to
 * collect HomeMessageEvent messages. The first test picks a room through the broadcast the room
 * picker sends, and takes the identity from a real ChooseIdentityActivity result. It then commits
 * and checks the server's pending binding, the stored user state, the event and the toast. The
 * second test checks that a commit without a room is stopped before any request, that a new
 * community clears the room, and that closing still posts the event.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindHouseActivityTest {

    private CommunityServer server;
    /**
     * Filled by onEvent in posting order; comparing its toString checks that exactly one event was
     * posted.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(HomeMessageEvent event) {
        events.add(event.getMessage());
    }

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园"));
        server.table("rooms").add(obj("id", 100101, "communityId", "7", "area", "1", "building", "2",
                "unit", "1", "floor", "1", "room", "01"));
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunityName("阳光花园");
        UserInfoUtil.setCommunity_id("7");
        // Registration comes before any activity opens, so the commit's event is not missed;
        // tearDown unregisters so old test instances do not stay on the default bus.
        EventBus.getDefault().register(this);
        ChoiceFixture.inFront(BindHouseActivity.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Idles the main looper after the click, so posted work such as started activities and toasts
     * is done before the asserts run.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roomAndOwnerIdentityCommitAPendingRequest() throws Exception {
        ActivityController<BindHouseActivity> controller = Robolectric.buildActivity(BindHouseActivity.class,
                new Intent().putExtra("isShowClose", true)).setup();
        BindHouseActivity bind = controller.get();
        click(bind, R.id.ll_bindHouse_houseNum);
        // The house number row starts ChooseBuildingActivity with community id 7, the one set in
        // setUp.
        Intent buildings = shadowOf(bind).getNextStartedActivity();
        assertEquals(ChooseBuildingActivity.class.getName(), buildings.getComponent().getClassName());
        assertEquals("7", buildings.getStringExtra("communityId"));
        // The room arrives by local broadcast, as the room picker sends it; the pause before and
        // resume after model this screen sitting in the background while the pickers are open.
        controller.pause();
        Intent room = new Intent("com.galdarix.initroominfo").putExtra("roomName", "1区2栋1单元101").putExtra("roomId", 100101);
        LocalBroadcastManager.getInstance(bind).sendBroadcast(room);
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        assertEquals("1区2栋1单元101", ((TextView) bind.findViewById(R.id.tv_bindHouse_houseNum)).getText().toString());

        click(bind, R.id.ll_bindHouse_identity);
        ShadowActivity.IntentForResult identityRequest = shadowOf(bind).getNextStartedActivityForResult();
        // The int roomId 100101 from the broadcast is passed on to the identity screen as a
        // string.
        assertEquals("100101", identityRequest.intent.getStringExtra("roomId"));
        // A real ChooseIdentityActivity is built from the request, so its own result intent is fed
        // back; the await holds until its server answers make the button offer the owner
        // application.
        ChooseIdentityActivity identity = Robolectric.buildActivity(ChooseIdentityActivity.class, identityRequest.intent).setup().get();
        final Button apply = (Button) identity.findViewById(R.id.chooseIdentity_btn);
        await(() -> "申请业主".equals(apply.getText().toString()));
        click(identity, R.id.chooseIdentity_btn);
        // identityName carries code 1, which BindHouseActivity turns into the identity label
        // asserted next.
        assertEquals("1", shadowOf(identity).getResultIntent().getStringExtra("identityName"));
        shadowOf(bind).receiveResult(identityRequest.intent, Activity.RESULT_OK, shadowOf(identity).getResultIntent());
        assertEquals("业主", ((TextView) bind.findViewById(R.id.tv_bindHouse_identity)).getText().toString());

        // Commit must post one binding for user 5 and room 100101 with userType 1 and status 0,
        // the pending request; the same room and status are then kept in UserInfoUtil.
        click(bind, R.id.tv_bindHouse_commit);
        await(bind::isFinishing);
        JsonObject request = server.table("bindings").get(0).getAsJsonObject();
        assertEquals("5", request.get("userId").getAsString());
        assertEquals("100101", request.get("roomId").getAsString());
        assertEquals("1", request.get("userType").getAsString());
        assertEquals("0", request.get("status").getAsString());
        assertEquals("100101", UserInfoUtil.getRoom_id());
        assertEquals("0", UserInfoUtil.getAllRoomStatus());
        assertEquals("[updateBindStatus]", events.toString());
        assertEquals("提交成功，请等待物业审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commitWithoutARoomAsksForItAndANewCommunityClearsTheRoom() {
        ActivityController<BindHouseActivity> controller = Robolectric.buildActivity(BindHouseActivity.class).setup();
        BindHouseActivity bind = controller.get();
        // Without a room the commit only shows a toast; zero received calls proves no request
        // reached the server.
        click(bind, R.id.tv_bindHouse_commit);
        assertEquals("请选择房间号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received.size());

        // A room is set before changing community, so the reset below can be seen.
        LocalBroadcastManager.getInstance(bind).sendBroadcast(new Intent("com.galdarix.initroominfo")
                .putExtra("roomName", "1区2栋1单元101").putExtra("roomId", 100101));
        shadowOf(Looper.getMainLooper()).idle();
        click(bind, R.id.ll_bindHouse_community);
        ShadowActivity.IntentForResult chooser = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(NUCommunityChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertTrue(chooser.intent.getBooleanExtra("isOpenFromBindHouse", false));
        controller.pause();
        // Community 8 differs from the current 7, so the room chosen for the old community no
        // longer applies and the label goes back to the placeholder.
        shadowOf(bind).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("communityName", "海景苑").putExtra("communityId", 8));
        controller.resume();
        assertEquals("请选择", ((TextView) bind.findViewById(R.id.tv_bindHouse_houseNum)).getText().toString());

        // Closing finishes the screen and still posts the update event, the only one in this test
        // since nothing was committed.
        click(bind, R.id.iv_bindHouse_close);
        assertTrue(bind.isFinishing());
        assertEquals("[updateBindStatus]", events.toString());
    }
}
