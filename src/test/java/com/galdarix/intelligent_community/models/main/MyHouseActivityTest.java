/*
 * Runs MyHouseActivity against the fixture server, which holds three rooms in one community. Each
 * test seeds the logged-in user's bindings first, then builds the activity and polls until the
 * adapter holds the expected number of houses. The tests check three things: each row's status
 * label and the add button's BindHouseActivity launch, that a binding removed on the server
 * disappears after pause and resume, and that having no bindings shows the empty view.
 * server.received counts requests, which shows when the list was fetched again.
 */
package com.galdarix.intelligent_community.models.main;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyHouseActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园"));
        for (int i = 1; i <= 3; i++) {
            // Room ids are 1, 2 and 3, and the room fields are "01", "02" and "03".
            server.table("rooms").add(obj("id", i, "communityId", "7", "area", "1", "building", "2", "unit", "1", "floor", "1", "room", "0" + i));
        }
        UserInfoUtil.setUser_id("5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String statusOfRow(RecyclerView list, int row) {
        // Reads the status label of the row-th laid-out child, so the list must already be
        // measured and laid out.
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_my_house_status)).getText().toString();
    }

    @Test
    public void housesAreListedInDisplayOrderAndTheAddButtonBindsAnother() throws Exception {
        server.table("bindings").add(obj("userId", "5", "roomId", "1", "userType", "1", "status", "0"));
        server.table("bindings").add(obj("userId", "5", "roomId", "2", "userType", "1", "status", "8"));
        // The three bindings are an owner with status "0", an owner with status "8" and a family
        // member with status "1". Each one must get its own status label, in this order.
        server.table("bindings").add(obj("userId", "5", "roomId", "3", "userType", "2", "status", "1"));
        MyHouseActivity activity = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_house_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 1000×2000 area, so the
        // RecyclerView creates a child for every item.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("当前房屋", statusOfRow(list, 0));
        assertEquals("已认证", statusOfRow(list, 1));
        assertEquals("审核中", statusOfRow(list, 2));
        // With houses present the empty view is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_my_house_empty).getVisibility());

        activity.findViewById(R.id.title_bar_right).performClick();
        // The title bar's right button starts BindHouseActivity.
        assertEquals(BindHouseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHouseRemovedElsewhereIsGoneOnReturn() throws Exception {
        server.table("bindings").add(obj("userId", "5", "roomId", "1", "userType", "1", "status", "8"));
        ActivityController<MyHouseActivity> controller = Robolectric.buildActivity(MyHouseActivity.class).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.my_house_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The only binding is removed on the server while the activity is still showing it.
        server.table("bindings").remove(0);
        // Pausing and resuming makes the activity ask again. The first fetch plus this one is why
        // exactly two requests are expected.
        controller.pause().resume();
        final View empty = controller.get().findViewById(R.id.activity_my_house_empty);
        await(() -> server.received.size() == 2 && list.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void noHouseShowsTheEmptyView() throws Exception {
        MyHouseActivity activity = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.activity_my_house_empty);
        // One request is expected, and the empty view becomes VISIBLE after that answer.
        await(() -> server.received.size() == 1 && empty.getVisibility() == View.VISIBLE);
    }
}
