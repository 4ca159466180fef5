/*
 * Seeds a pending friend request from stranger 9 to user 7 and opens ContactsActivity. The first
 * test waits for four rows and the isHaveNewFriend flag, checks that newFriendNum is 1 and that
 * row 3 shows 8's name, then checks that clicking row 1 opens NewFriendActivity and row 3 opens
 * UserDetailActivity with userId 8. The second test checks the new-friends row icon: it is drawn
 * while the request has status 0, and it is the default resource once status is 1.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.im.ImTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest extends ImTestBase {

    @Test
    public void contactsCountPendingRequestsAndOpenFriends() throws Exception {
        JsonObject request = row("fromUserId", "9", "toUserId", "7");
        // status is added as a number here, since row only stores strings.
        request.addProperty("status", 0);
        server.table("friendRequests").add(request);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)).setup().get();
        final RecyclerView contacts = activity.findViewById(R.id.rv_contacts);
        // Row 1 is the new-friends entry and row 3 is friend 8, four rows in all.
        await(() -> contacts.getChildCount() == 4 && ContactsActivity.isHaveNewFriend);
        assertEquals(1, ContactsActivity.newFriendNum);
        assertEquals("邻居", ((TextView) contacts.getChildAt(3).findViewById(R.id.tv_user_name)).getText().toString());
        contacts.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        contacts.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent friend = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("8", friend.getStringExtra("userId"));
    }

    /** The resource the "new friends" row's icon comes from (none for the drawn count). */
    private static int newFriendsIcon(RecyclerView contacts) {
        // Reads which resource the row's image was created from. A count drawn in code was not
        // created from default_servicebrand_contact, so it compares unequal to that id.
        return shadowOf(((ImageView) contacts.getChildAt(1).findViewById(R.id.iv_user_avatar)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newFriendsRowDrawsTheCountOnlyWhileARequestWaits() throws Exception {
        JsonObject request = row("fromUserId", "9", "toUserId", "7");
        request.addProperty("status", 0);
        server.table("friendRequests").add(request);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class);
        final RecyclerView waiting = Robolectric.buildActivity(ContactsActivity.class, open).setup().get().findViewById(R.id.rv_contacts);
        await(() -> waiting.getChildCount() == 4 && ContactsActivity.isHaveNewFriend
                && newFriendsIcon(waiting) != R.drawable.default_servicebrand_contact);
        // status 1 is set on the request object added earlier, before a second activity is opened
        // with the same intent. That second screen must then show the default icon.
        request.addProperty("status", 1);
        final RecyclerView answered = Robolectric.buildActivity(ContactsActivity.class, open).setup().get().findViewById(R.id.rv_contacts);
        await(() -> answered.getChildCount() == 4 && newFriendsIcon(answered) == R.drawable.default_servicebrand_contact);
    }
}
