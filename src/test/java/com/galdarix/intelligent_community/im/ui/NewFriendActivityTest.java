/*
 * Checks that accepting a pending friend request on NewFriendActivity stores the requester as a
 * contact, both locally and on the server. A request from user 9 to user 7 is seeded into the
 * server before the screen opens, so the list shows exactly one row whose state label offers
 * acceptance; clicking it and confirming must switch the label to the added text.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.ImTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewFriendActivityTest extends ImTestBase {

    @Test
    public void acceptingARequestStoresTheNewFriend() throws Exception {
        JsonObject request = row("fromUserId", "9", "toUserId", "7");
        // Status 0 is the pending state, which the row renders with the accept label asserted
        // below.
        request.addProperty("status", 0);
        server.table("friendRequests").add(request);
        NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFriendActivity.class)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_friend_new);
        await(() -> list.getChildCount() == 1);
        TextView state = list.getChildAt(0).findViewById(R.id.tv_ship_state);
        assertEquals("同意", state.getText().toString());
        state.performClick();
        confirmLatestDialog();
        // Both conditions are awaited together, because the stored contact and the relabelled row
        // can update at different moments.
        await(() -> DbManager.getDaoSession().getContactsDao().count() == 2
                && "已添加".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_ship_state)).getText().toString()));
        assertEquals("新人", DbManager.getDaoSession().getContactsDao().load("9").getNickName());
        // The counts of two local contacts and four server friend rows include rows that exist
        // before acceptance.
        assertEquals(4, server.table("friends").size());
    }
}
