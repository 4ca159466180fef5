/*
 * Robolectric tests for choosing the repair house and for listing repair prices. ChoiceFixture
 * starts a local CommunityServer, and setUp seeds it with rooms and with bindings of user 5.
 * UserInfoUtil then makes user 5 in community 7 the current user, so RepairHouseChooseActivity
 * reads that data over the network. A second test drives WarrantyPriceActivity with no server at
 * all, only through its intent extra.
 */
package com.galdarix.intelligent_community.models.warranty_repair;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.WarrantyPriceActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RepairHouseChooseActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // Rooms 11–13 belong to community 7 and room 21 to community 8, so room 21 must never show
        // even though user 5 has a binding for it.
        server.table("rooms").add(obj("id", 11, "communityId", "7", "area", "1", "building", "2", "unit", "1", "room", "01"));
        server.table("rooms").add(obj("id", 12, "communityId", "7", "area", "1", "building", "3", "unit", "1", "room", "02"));
        server.table("rooms").add(obj("id", 13, "communityId", "7", "area", "1", "building", "4", "unit", "1", "room", "03"));
        server.table("rooms").add(obj("id", 21, "communityId", "8", "area", "2", "building", "5", "unit", "2", "room", "04"));
        // The bindings differ in status and userType. The test expects only two of the three
        // community-7 rooms in the list, so changing these values changes that count.
        server.table("bindings").add(obj("userId", "5", "roomId", "11", "userType", "1", "status", "8"));
        server.table("bindings").add(obj("userId", "5", "roomId", "12", "userType", "2", "status", "1"));
        server.table("bindings").add(obj("userId", "5", "roomId", "13", "userType", "1", "status", "0"));
        server.table("bindings").add(obj("userId", "5", "roomId", "21", "userType", "1", "status", "1"));
        // UserInfoUtil values are read by the activity when it builds its request, so they must be
        // set before the activity is created.
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so stopping it here keeps the next test from
        // reusing the port or the seeded tables.
        server.stop();
    }

    @Test
    public void keepsBoundRoomsOfTheCommunityAndReturnsThePickedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairHouseChooseActivity.class)
                .putExtra(RepairHouseChooseActivity.intentData, "12");
        RepairHouseChooseActivity activity = Robolectric.buildActivity(RepairHouseChooseActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_choose_repair_house);
        // Rooms arrive asynchronously, so the test waits until the adapter holds exactly the two
        // kept rooms before touching any row.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out views by itself. Without this measure and layout the
        // RecyclerView has no children and getChildAt(1) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The second row is room 12. Clicking its root view sets the activity result, which is
        // read back from the shadow without finishing the activity.
        list.getChildAt(1).findViewById(R.id.ll_chooseHouse_rootView).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("12", result.getStringExtra("repairRoomId"));
        // The address joins the room fields with unit words: area "1" + 区, building "3" + 栋, unit
        // "1" + 单元, room "02" gives "1区3栋1单元02".
        assertEquals("1区3栋1单元02", result.getStringExtra("repairAddress"));
    }

    @Test
    public void priceListShowsThePassedItems() {
        ArrayList<PriceResult.DataBean> prices = new ArrayList<>();
        // The DataBean is built through Gson from JSON, so its fields are filled exactly as they
        // would be from a server reply.
        prices.add(new Gson().fromJson("{\"name\":\"换水龙头\",\"price\":\"30元\"}", PriceResult.DataBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarrantyPriceActivity.class).putExtra("price", prices);
        WarrantyPriceActivity activity = Robolectric.buildActivity(WarrantyPriceActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.warranty_price_list);
        // The row is fetched straight from the adapter's getView, which needs no layout pass, and
        // is then checked for its name and price text.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("换水龙头", ((TextView) row.findViewById(R.id.tv_price_name)).getText().toString());
        assertEquals("30元", ((TextView) row.findViewById(R.id.tv_price_value)).getText().toString());
    }
}
