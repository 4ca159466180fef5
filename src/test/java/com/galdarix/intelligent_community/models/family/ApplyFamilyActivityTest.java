/*
 * Runs ApplyFamilyActivity against the in-process CommunityServer fixture. The fixture holds one
 * room, an owner binding for user 5 (status "8") and two family bindings for users 6 and 7 with
 * status "0". The logged-in user and room are set through UserInfoUtil's static state before the
 * activity starts. The test approves the first application and refuses the second. It then checks
 * both the server's bindings table, through status, and the rebuilt list rows. Each await polls,
 * because the requests are answered off the main thread.
 */
package com.galdarix.intelligent_community.models.family;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.family.applyFamily.ApplyFamilyActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyFamilyActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("rooms").add(obj("id", 100101, "communityId", "7", "area", "1", "building", "2", "unit", "1", "floor", "1", "room", "01"));
        // userType "1" marks this binding as the owner's. The two bindings below use "2" and are
        // the pending applications.
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "8"));
        server.table("bindings").add(obj("userId", "6", "roomId", "100101", "userType", "2", "status", "0"));
        server.table("bindings").add(obj("userId", "7", "roomId", "100101", "userType", "2", "status", "0"));
        server.table("users").add(obj("user_id", "6", "nickName", "小红", "mobile", "13812345678"));
        server.table("users").add(obj("user_id", "7", "nickName", "小刚", "mobile", "13900001111"));
        // The activity takes the user and room from these static values, so they must be set
        // before it is built.
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("100101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the status of the first binding whose userId matches, or null when none does. After
     * a refusal, null is the expected state, because the binding is removed from the table.
     */
    private String status(String userId) {
        for (JsonElement e : server.table("bindings")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return e.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void passAndRefuseUpdateTheApplicationsOnTheServerAndInTheList() throws Exception {
        ApplyFamilyActivity activity = Robolectric.buildActivity(ApplyFamilyActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.applyfamily_listview);
        // Only two rows are expected, so the owner's own binding must not appear as an
        // application.
        await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("小红", ((TextView) first.findViewById(R.id.item_applyfamily_name)).getText().toString());
        // The phone number is masked: 13812345678 keeps its first three and last four digits,
        // giving 138****5678.
        assertEquals("138****5678", ((TextView) first.findViewById(R.id.item_applyfamily_phone)).getText().toString());

        // The row is a fresh view from getView with no convertView, bound to position 0, so its
        // button acts on the first application.
        first.findViewById(R.id.item_applyfamily_pass).performClick();
        // Approving moves the binding's status from "0" to "1" on the server.
        await(() -> "1".equals(status("6")));
        // Each poll asks the adapter for a new view, so the text reflects the item's updated state
        // rather than a stale view.
        await(() -> "已通过".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_applyfamily_finish)).getText().toString()));

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_applyfamily_refuse).performClick();
        // Refusing deletes the binding instead of changing its status, so status("7") becomes
        // null.
        await(() -> status("7") == null);
        await(() -> "已拒绝".equals(((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_applyfamily_finish)).getText().toString()));
        // Once an application is decided, its operate area (the pass and refuse buttons) is GONE,
        // not merely disabled.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_applyfamily_operate).getVisibility());
    }
}
