/*
 * Robolectric tests for the repair-request screen, run against a local CommunityServer. Its
 * repairPrices table holds one price for community 7. setUp makes user 5 the current user in room
 * 11 and creates WarrantyRepairActivity. It then waits until the server has seen exactly one
 * request, so every test starts with the price list already loaded. The click helper idles the
 * main looper after each tap, so work the tap posts has run before the next step.
 */
package com.galdarix.intelligent_community.models.warranty_repair;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.WarrantyPriceActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WarrantyRepairActivityTest {

    private CommunityServer server;
    private WarrantyRepairActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // This single price row is what the price test later expects to find, as a list of size 1,
        // in the started WarrantyPriceActivity.
        server.table("repairPrices").add(obj("communityId", "7", "name", "换水龙头", "price", "30元"));
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
        UserInfoUtil.setRoom_id("11");
        activity = Robolectric.buildActivity(WarrantyRepairActivity.class).setup().get();
        // Creating the activity sends exactly one request. Tests below compare against this count,
        // so any extra startup request would break the last test.
        await(() -> server.received.size() == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the handlers and posted tasks that the click queued before
        // the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void priceRowOpensTheListThatArrived() throws Exception {
        // The home-repair type is chosen first, so the price row is tapped while that type is
        // selected.
        click(R.id.warranty_type_home);
        click(R.id.warranty_price);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarrantyPriceActivity.class.getName(), started.getComponent().getClassName());
        // The price list travels as a Serializable extra. Its size of 1 matches the one row seeded
        // in setUp.
        assertEquals(1, ((List<?>) started.getSerializableExtra("price")).size());
    }

    @Test
    public void publicRepairIsSentWithoutTimeForTheChosenRoom() throws Exception {
        click(R.id.rl_repair_choose_house);
        // Tapping the house row starts the chooser for a result, and the test answers it directly.
        // RepairHouseChooseActivity is never actually run.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("repairRoomId", "12").putExtra("repairAddress", "1区3栋1单元02"));
        ((EditText) activity.findViewById(R.id.warranty_problem)).setText("楼道灯坏了");
        click(R.id.warranty_repair_btn);
        // The activity finishes only after the order has been stored, so waiting on isFinishing
        // also waits for the server write.
        await(activity::isFinishing);
        JsonObject stored = server.table("orders").get(0).getAsJsonObject();
        assertEquals("楼道灯坏了", stored.get("description").getAsString());
        // No repair type is tapped here. The stored order carries an empty service time and
        // if_home of 1.
        assertEquals("", stored.get("servicetime").getAsString());
        assertEquals(1, stored.get("if_home").getAsInt());
        assertEquals("12", stored.get("room_id").getAsString());
    }

    @Test
    public void homeRepairWithoutTimeSendsNothing() throws Exception {
        click(R.id.warranty_type_home);
        ((EditText) activity.findViewById(R.id.warranty_problem)).setText("水管漏水");
        click(R.id.warranty_repair_btn);
        // The sleep leaves time for any request the click might send. The counts then show that
        // only the startup request reached the server and no order was stored.
        Thread.sleep(100);
        assertEquals(1, server.received.size());
        assertEquals(0, server.table("orders").size());
    }
}
