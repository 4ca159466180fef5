/*
 * Tests HouseChangeActivity, which lists user 5's bound houses fetched from the server and
 * switches to the one picked. setUp seeds two communities with serial numbers and three rooms, and
 * each test adds its own bindings before opening the activity. A pick fills UserInfoUtil, sends
 * one local broadcast and changes binding statuses on the server.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseChangeActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园", "community_sn", "SN7"));
        server.table("communities").add(obj("community_id", 8, "community_name", "海景苑", "community_sn", "SN8"));
        // Room 100101 is in community 7 and the other two are in 8. The address of 200202 is later
        // expected as area 2, building 5, unit 2, room 02, with no floor.
        server.table("rooms").add(obj("id", 100101, "communityId", "7", "area", "1", "building", "2", "unit", "1", "floor", "1", "room", "01"));
        server.table("rooms").add(obj("id", 200202, "communityId", "8", "area", "2", "building", "5", "unit", "2", "floor", "2", "room", "02"));
        server.table("rooms").add(obj("id", 300303, "communityId", "8", "area", "3", "building", "6", "unit", "3", "floor", "3", "room", "03"));
        UserInfoUtil.setUser_id("5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The binding stores roomId as a string, as the server rows expect.
     */
    private void bind(int roomId, String userType, String status) {
        server.table("bindings").add(obj("userId", "5", "roomId", String.valueOf(roomId), "userType", userType, "status", status));
    }

    @Test
    public void listsBoundHousesAndSwitchesToThePickedOne() throws Exception {
        // Three bindings are made with statuses 8, 1 and 0, yet only two rows are expected, so the
        // status-0 binding is not listed.
        bind(100101, "1", "8");
        bind(200202, "2", "1");
        bind(300303, "1", "0");
        final List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before the activity starts so the broadcast sent on a pick is
        // recorded in the list.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.galdarix.saveHouseInfo"));
        final HouseChangeActivity activity = Robolectric.buildActivity(HouseChangeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_house_change);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The second row is community 8's house 200202. The first row (room 100101, bound with
        // status 8) shows the current-house marker.
        View second = list.getChildAt(1);
        assertEquals("海景苑", ((TextView) second.findViewById(R.id.tv_chooseHouse_communityName)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_currentHouse).getVisibility());

        second.findViewById(R.id.ll_chooseHouse_rootView).performClick();
        // The activity finishes only after the switch completes, so finishing is the signal to
        // start the checks.
        await(activity::isFinishing);

        assertEquals("200202", UserInfoUtil.getRoom_id());
        assertEquals("8", UserInfoUtil.getCommunity_id());
        assertEquals("海景苑", UserInfoUtil.getCommunityName());
        // Built from room 200202: area 2, building 5, unit 2, then room 02.
        assertEquals("2区5栋2单元02", UserInfoUtil.getAddress());
        assertEquals("SN8", UserInfoUtil.getCommunity_sn());
        // The binding's userType "2" becomes the int 2.
        assertEquals(2, UserInfoUtil.getUserType());
        assertEquals(1, broadcasts.size());
        assertEquals("海景苑", broadcasts.get(0).getStringExtra("mCommunityName"));
        // The statuses swap: the picked binding (index 1) becomes "8" and the former current one
        // (index 0) becomes "1".
        assertEquals("8", server.table("bindings").get(1).getAsJsonObject().get("status").getAsString());
        assertEquals("1", server.table("bindings").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void onlyPendingHousesShowTheEmptyView() throws Exception {
        // Only a status-0 binding exists, so no row qualifies. The empty view replaces the list.
        bind(300303, "1", "0");
        HouseChangeActivity activity = Robolectric.buildActivity(HouseChangeActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.ll_house_change_emptyView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rc_house_change).getVisibility());
        // The first request the screen sends is the address list.
        assertTrue(server.received.get(0).path.endsWith("userInfo/myAddress.json"));
    }
}
