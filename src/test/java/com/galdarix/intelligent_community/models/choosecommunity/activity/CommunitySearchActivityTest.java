/*
 * Tests CommunitySearchActivity against three seeded communities. Typing sends a likesName query,
 * and the matches fill rc_search_community. A click on a match either stores the community in
 * UserInfoUtil and starts MainActivity or, when opened from house binding, hands the pick to
 * BindHouseActivity and finishes the chooser screens.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunitySearchActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // Communities 7 and 9 both contain the text "花园" that the first test types, and only 8
        // matches "海景".
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园", "areaCode", 370212));
        server.table("communities").add(obj("community_id", 8, "community_name", "海景苑", "areaCode", 370212));
        server.table("communities").add(obj("community_id", 9, "community_name", "花园新村", "areaCode", 370102));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Setting the text starts the search, and the helper waits for the expected row count. It then
     * lays the list out so rows exist, and returns the name view of the last row (index expected -
     * 1).
     */
    private static TextView search(CommunitySearchActivity activity, String text, int expected) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_search_communityName)).setText(text);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_search_community);
        await(() -> list.getAdapter().getItemCount() == expected);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (TextView) list.getChildAt(expected - 1).findViewById(R.id.tv_choose_communityName);
    }

    @Test
    public void typingListsMatchesAndAPickOpensTheMainFrame() throws Exception {
        CommunitySearchActivity activity = Robolectric.buildActivity(CommunitySearchActivity.class).setup().get();
        TextView last = search(activity, "花园", 2);
        // The most recent request is the search, and it carries the typed text unchanged as
        // likesName.
        assertEquals("花园", server.received.get(server.received.size() - 1).param("likesName"));
        assertEquals("花园新村", last.getText().toString());

        last.performClick();
        // The community id 9 is stored as the string "9".
        assertEquals("9", UserInfoUtil.getCommunity_id());
        assertEquals("花园新村", UserInfoUtil.getCommunityName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindModePickReachesBindHouseAndClosesTheChooser() throws Exception {
        // BindHouseActivity and the chooser in bind mode are created first so the pick has live
        // screens to update. The assertions then check the bind page's community name field and
        // that both chooser screens finish.
        BindHouseActivity bind = Robolectric.buildActivity(BindHouseActivity.class).setup().get();
        NUCommunityChooseActivity chooser = Robolectric.buildActivity(NUCommunityChooseActivity.class,
                new Intent().putExtra("isOpenFromBindHouse", true)).setup().get();
        CommunitySearchActivity activity = Robolectric.buildActivity(CommunitySearchActivity.class,
                new Intent().putExtra("intentComeFromBindHouse", true)).setup().get();
        search(activity, "海景", 1).performClick();
        // Idling runs the work posted by the click before the bind page is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("海景苑", ((TextView) bind.findViewById(R.id.tv_bindHouse_communityName)).getText().toString());
        assertTrue(chooser.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
