/*
 * Drives the monitor screen end to end against a local CommunityServer and the CCTV control
 * server. The test seeds a room binding, a monitor account and camera grants, then registers
 * matching users, nodes and cameras on the control server. It then launches MonitorActivity and
 * checks which rows appear and what tapping each row starts. The state it relies on is
 * process-wide: UserInfoUtil's user and community ids, the CctvStandIns servers and the
 * uhome_sipInfo preferences. All of it must be in place before the activity is built.
 */
package com.galdarix.intelligent_community.ui;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CctvControlServer;
import com.galdarix.host.CctvStandIns;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.ddys.PlayActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.lorverex.nct.media.NctMediaType;
import com.lorverex.sip.ContactManager;
import com.lorverex.sip.ui.CallSessionActivity;
import com.valvovio.sdk.NodeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Monitors: the door station from the stored house, public cameras from the community's CCTV account. */
@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    /**
     * Assigned inside the test rather than in a setup method, and tearDown stops it
     * unconditionally.
     */
    private CommunityServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the visible row whose name TextView reads exactly name, or null if there is none.
     * RecyclerView only creates child views after layout, so the list is measured and laid out in
     * a 1000x4000 box first. A row that falls outside that box is not a child and cannot be found.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_monitor_list_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void camerasPlayWhenGrantedAndPaidAndTheDoorStationIsCalled() throws Exception {
        server = ChoiceFixture.start();
        // User 5 is bound to room 100101 of community 7, and the community's monitor account is
        // alice/secret. Grants with monitorStatus 2 exist for cameras c1 and c2 only. Because c3
        // has no grant, its Ramp row shows the 未申请授权 text checked below.
        server.table("rooms").add(obj("id", 100101, "communityId", "7"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "8"));
        server.table("monitorAccounts").add(obj("communityId", "7", "monitor_user", "alice", "monitor_password", "secret"));
        server.table("monitorAuth").add(obj("userId", "5", "communityId", "7", "monitorId", "c1", "monitorStatus", "2"));
        server.table("monitorAuth").add(obj("userId", "5", "communityId", "7", "monitorId", "c2", "monitorStatus", "2"));
        // These match the seeded rows' userId and communityId.
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
        // the same cameras as CmdDisposeTest seeds (the stand-in lives as long as the class loader)
        CctvStandIns.start();
        CctvStandIns.master.status = "IDEL";
        CctvControlServer control = CctvStandIns.control;
        // The control server accepts the same credentials as the monitorAccounts row.
        control.addUser("alice", "secret", 7);
        control.addNode("n1", "Gate");
        control.addNode("n2", "Garage");
        // c1 is paid, c2 is recorded but not paid, and c3 on node n2 has neither flag. The clicks
        // below expect c1 to play and c2 to be refused, so playback follows the paid flag, not the
        // recorded one.
        control.addCamera("n1", "c1", "Door", 0xff0000).paid = true;
        control.addCamera("n1", "c2", "Hall", 0x00ff00).recorded = true;
        control.addCamera("n2", "c3", "Ramp", 0x0000ff);
        // These are the values the door-station row builds its call number from. commit writes
        // synchronously, so they are stored before the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("uhome_sipInfo", Context.MODE_PRIVATE).edit()
                .putString("gatenum", "1").putString("roomStr", "402").putString("gatetype", "1").commit();

        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        ChoiceFixture.inFront(MonitorActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_monitor_list);
        // Four rows are expected: the door station plus three cameras. Loading is asynchronous, so
        // the test waits until the Door row exists and its permission text is empty, meaning the
        // grant has been applied to that row.
        await(() -> list.getAdapter().getItemCount() == 4 && row(list, "公共监控-Door") != null
                && ((TextView) row(list, "公共监控-Door").findViewById(R.id.tv_monitor_list_perm)).getText().length() == 0);
        assertEquals("未申请授权", ((TextView) row(list, "公共监控-Ramp").findViewById(R.id.tv_monitor_list_perm)).getText().toString());

        // A granted, paid camera starts PlayActivity, with its NodeInfo passed as the serializable
        // extra node.
        row(list, "公共监控-Door").performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("c1", ((NodeInfo) play.getSerializableExtra("node")).getsNodeId());

        // Hall is granted but not paid, so the click shows the 服务到期 toast and starts nothing. The
        // looper is idled so any posted work runs before the toast is read.
        row(list, "公共监控-Hall").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务到期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The door-station row starts an audio-video call. The expected number is computed with
        // getMyBuzzer from padded forms of the stored values (room 402 becomes 0402), so the test
        // does not depend on how that number is formatted.
        row(list, "单元门口机").performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallSessionActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(ContactManager.getMyBuzzer("0001", "01", "0402", "1"),
                call.getStringExtra(CallSessionActivity.INTENT_EXTRA_CALL_NUMBER));
        assertEquals(NctMediaType.AudioVideo, call.getSerializableExtra(CallSessionActivity.INTENT_EXTRA_MEDIA_TYPE));
        activity.finish();
    }
}
