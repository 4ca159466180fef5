/*
 * Checks friend search by phone number on top of ImTestBase, which supplies server, await and
 * confirmLatestDialog. Typing a number starts the search without any button. Tapping a found
 * user's row sends a friend request once the dialog is confirmed. A number that fails validation
 * is refused before any search request is made.
 */
package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.im.ImTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest extends ImTestBase {

    private SearchFriendActivity start() {
        return Robolectric.buildActivity(SearchFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class)).setup().get();
    }

    @Test
    public void theUserFoundByPhoneGetsAFriendRequest() throws Exception {
        final SearchFriendActivity activity = start();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("13900000009");
        // Setting the text alone starts the search; the result row becomes visible once the server
        // answers.
        await(() -> activity.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
        assertEquals("新人", ((TextView) activity.findViewById(R.id.search_name)).getText().toString());
        activity.findViewById(R.id.search_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens a dialog. Idling first lets it show, so confirmLatestDialog can find and
        // confirm it.
        confirmLatestDialog();
        // The request row is written and the screen finishes; both are awaited together.
        await(() -> server.table("friendRequests").size() == 1 && activity.isFinishing());
        JsonObject request = server.table("friendRequests").get(0).getAsJsonObject();
        assertEquals("7", request.get("fromUserId").getAsString());
        assertEquals("9", request.get("toUserId").getAsString());
    }

    @Test
    public void anInvalidPhoneIsNotSearched() {
        SearchFriendActivity activity = start();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("12345678901");
        // This number has 11 digits yet is refused while the other test's 11-digit number is
        // searched, so the check is not on length alone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("非法手机号", ShadowToast.getTextOfLatestToast());
        // Other requests may have been sent, but none to searchFriend.json.
        for (com.galdarix.host.CommunityServer.Call call : server.received) {
            assertTrue(!call.path.endsWith("searchFriend.json"));
        }
    }
}
