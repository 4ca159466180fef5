/*
 * Checks the two-step room picker. ChooseBuildingActivity lists the buildings of one community,
 * ChooseRoomActivity lists the rooms of the chosen building, and picking a room sends it by local
 * broadcast and finishes both screens. setUp adds rooms for community 7 in buildings 2 and 10, out
 * of id order, plus one room in community 9 that must never be listed.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;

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
public class ChooseBuildingActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        room(100201, "10", "2", "01");
        room(100102, "2", "1", "02");
        room(100101, "2", "1", "01");
        room(100301, "2", "12", "03");
        server.table("rooms").add(obj("id", 900101, "communityId", "9", "area", "1", "building", "3",
                "unit", "1", "floor", "1", "room", "01"));
    }

    /**
     * Every room is in area 1, unit 1 of community 7; only the building, floor and room number
     * vary.
     */
    private void room(int id, String building, String floor, String room) {
        server.table("rooms").add(obj("id", id, "communityId", "7", "area", "1", "building", building,
                "unit", "1", "floor", floor, "room", room));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Measures and lays out the list first, because a RecyclerView creates no child views until
     * laid out; the children are read in order, so the result is the on-screen order.
     */
    private static List<String> texts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_buildingName)).getText().toString());
        }
        return texts;
    }

    @Test
    public void buildingThenRoomBroadcastsTheRoomAndClosesBothPickers() throws Exception {
        final List<Intent> rooms = new ArrayList<>();
        // Registered on the application before the pickers open, so the broadcast from
        // ChooseRoomActivity is caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rooms.add(intent);
            }
        }, new IntentFilter("com.galdarix.initroominfo"));
        ChooseBuildingActivity buildings = Robolectric.buildActivity(ChooseBuildingActivity.class,
                new Intent().putExtra("communityId", "7")).setup().get();
        final RecyclerView buildingList = (RecyclerView) buildings.findViewById(R.id.rc_chooseBuilding);
        // Two buildings remain, 2 and 10 of community 7; community 9's building 3 is left out.
        await(() -> buildingList.getAdapter().getItemCount() == 2);
        // Building 2 comes before building 10, a numeric order where a text sort would put "10"
        // first; each label joins the area and the building.
        assertEquals("[1区2栋, 1区10栋]", texts(buildingList).toString());

        buildingList.getChildAt(0).performClick();
        Intent next = shadowOf(buildings).getNextStartedActivity();
        assertEquals(ChooseRoomActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives the tapped building's label as buildingName.
        assertEquals("1区2栋", next.getStringExtra("buildingName"));
        ChooseRoomActivity roomsScreen = Robolectric.buildActivity(ChooseRoomActivity.class, next).setup().get();
        RecyclerView roomList = (RecyclerView) roomsScreen.findViewById(R.id.rc_chooseRoom);
        // Each label joins unit, floor and room: floor 1, room 01 gives 1单元101, and floor 12, room
        // 03 gives 1单元1203; 101 comes before 102 even though 100102 was added first.
        assertEquals("[1单元101, 1单元102, 1单元1203]", texts(roomList).toString());

        // Index 2 is the floor 12 room, id 100301.
        roomList.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rooms.size());
        // The broadcast name is the building label followed by the room label, and roomId is sent
        // as an int.
        assertEquals("1区2栋1单元1203", rooms.get(0).getStringExtra("roomName"));
        assertEquals(100301, rooms.get(0).getIntExtra("roomId", 0));
        assertTrue(roomsScreen.isFinishing());
        assertTrue(buildings.isFinishing());
    }
}
