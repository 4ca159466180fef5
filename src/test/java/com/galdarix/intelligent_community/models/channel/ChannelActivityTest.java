/*
 * Drives ChannelActivity against the ChoiceFixture server, whose "channels" table gets five tiles
 * for community 7 before each test. setUp builds the screen, waits until the "mine" RecyclerView
 * holds all five tiles, and lays it out so view holders and children exist. The tests then cover
 * four things. The title bar's right button toggles edit mode, a tile is moved through
 * ItemDragHelperCallback and saved to the server's "userChannels" table and the greenDAO channel
 * table. A car tile is locked and unlocked on the depot server. The EventBus reload event is
 * checked, and so are channel ids derived from community and name.
 */
package com.galdarix.intelligent_community.models.channel;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.ChannelAdapter;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.widget.ItemDragHelperCallback;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import community.haier.com.base.basenet.HttpConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Channel editing: drag a tile in edit mode, save to the server and the local channel table. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    /**
     * Inner names of the five tiles in server order; drag positions and counts refer to this list.
     */
    private static final String[] TILES = {"kaimen", "baoxiuweixiu", "jianyibiaoyang", "fuwudingdan", "yuyinyaoqing"};

    private CommunityServer server;
    private ChannelActivity activity;
    private RecyclerView mine;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        DbManager.getDaoSession().getChannelDao().deleteAll(); // the session outlives earlier tests
        for (String tile : TILES) {
            server.table("channels").add(obj("communityId", "7", "itemname", tile, "innerName", tile, "userSelected", "1", "type", "0"));
        }
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
        UserInfoUtil.setRoom_id("100101");
        activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        mine = (RecyclerView) activity.findViewById(R.id.rv_channel_mine);
        await(() -> mine.getAdapter().getItemCount() == TILES.length);
        // Measure and layout give the list real children, without which
        // findViewHolderForAdapterPosition and getChildAt return nothing.
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Edit, then drag the first tile onto the third, as the touch helper reports it. */
    private void editAndDrag() throws InterruptedException {
        // The first click enters edit mode, and idling the looper lets the adapter switch before
        // the drag.
        activity.findViewById(R.id.title_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls onMove directly from position 0 to position 2, as the touch helper would, so
        // "kaimen" should end up third.
        new ItemDragHelperCallback((ChannelAdapter) mine.getAdapter()).onMove(mine,
                mine.findViewHolderForAdapterPosition(0), mine.findViewHolderForAdapterPosition(2));
        Thread.sleep(1100); // the title button takes one click a second (real time)
    }

    @Test
    public void movedTileIsSavedInItsNewPlace() throws Exception {
        editAndDrag();
        // A second click on the same button saves; await then waits for edit mode to end.
        activity.findViewById(R.id.title_bar_right).performClick();
        await(() -> !((ChannelAdapter) mine.getAdapter()).getEdited());
        // The server stores the posted tile list under "data", and index 2 should now hold the
        // dragged tile.
        JsonArray saved = server.table("userChannels").get(0).getAsJsonObject().getAsJsonArray("data");
        assertEquals("kaimen", saved.get(2).getAsJsonObject().get("innerName").getAsString());
        List<Channel> rows = DbManager.getDaoSession().getChannelDao().queryRaw("WHERE COMMUNITY_ID=?", "7");
        // All five tiles are in the local table for community 7 after the save.
        assertEquals(TILES.length, rows.size());
    }

    @Test
    public void failedSaveStaysInEditMode() throws Exception {
        editAndDrag();
        // With the server stopped, the save request cannot succeed.
        server.stop();
        activity.findViewById(R.id.title_bar_right).performClick();
        // Idles for about a second rather than using await, because the expected state is the one
        // already present and must not change.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(((ChannelAdapter) mine.getAdapter()).getEdited());
        // Starts a server again so tearDown has one to stop.
        server = ChoiceFixture.start();
    }

    @Test
    public void carTileLocksAndUnlocksOnTheDepotServer() throws Exception {
        // Lock requests go to the DEPOT path on the same server.
        HttpConstant.ANZHULONGCONNECTION = server.base() + CommunityServer.DEPOT;
        server.table("channels").add(obj("communityId", "7", "itemname", "一键锁车", "innerName", "yijiansuoche", "userSelected", "1", "type", "0"));
        server.table("rooms").add(obj("id", 100101, "communityId", "7"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "8"));
        // These rows tie user 5 to room 100101 in community 7 and to one car. Car status 0 is
        // unlocked, and the test expects 1 after locking.
        server.table("cars").add(obj("userId", "5", "communityId", "7", "roomId", "100101", "carcode", "鲁B1", "status", 0));
        UserInfoUtil.setUserType(1);
        // Static fields shared with the channel screen, set before it is built.
        HomeFragment.canLock = true;
        HomeFragment.mIsCarLocked = false;
        // Empties the channel table before a second screen is built, so its count of six tiles
        // comes from the server rows.
        DbManager.getDaoSession().getChannelDao().deleteAll();
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        ChannelActivity screen = controller.get();
        final RecyclerView tiles = (RecyclerView) screen.findViewById(R.id.rv_channel_mine);
        await(() -> tiles.getAdapter().getItemCount() == TILES.length + 1);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        final JsonObject car = server.table("cars").get(0).getAsJsonObject();
        // The car tile is the sixth child, index TILES.length = 5. One click locks and the next
        // unlocks, each checked on both the static flag and the server's car row.
        tiles.getChildAt(TILES.length).performClick();
        await(() -> HomeFragment.mIsCarLocked && car.get("status").getAsInt() == 1);
        tiles.getChildAt(TILES.length).performClick();
        await(() -> !HomeFragment.mIsCarLocked && car.get("status").getAsInt() == 0);
        controller.destroy(); // leaves EventBus, where later tests' drags would reach its six tiles
    }

    /** Stands where the home tab listens: counts the table's rows when told to reload. */
    public static class Home {
        /**
         * -1 means no event yet; the test waits until it becomes 0 or more.
         */
        int rows = -1;

        /**
         * Called for each posted HomeMessageEvent while this object is registered; it counts the
         * rows visible at that moment.
         */
        @Subscribe
        public void onMessageEvent(HomeMessageEvent event) {
            rows = DbManager.getDaoSession().getChannelDao().queryRaw("WHERE COMMUNITY_ID=?", "7").size();
        }
    }

    @Test
    public void homeReloadsOnlyOnceTheChannelsAreWritten() throws Exception {
        Home home = new Home();
        EventBus.getDefault().register(home);
        org.greenrobot.greendao.database.Database db = DbManager.getDaoSession().getDatabase();
        db.beginTransaction(); // holds the table a moment, as a busy device may
        // Back press triggers the save and the reload event while the transaction holds the table.
        // The count then shows whether the event came after the rows were written.
        activity.onBackPressed();
        db.setTransactionSuccessful();
        db.endTransaction();
        await(() -> home.rows >= 0);
        EventBus.getDefault().unregister(home);
        assertEquals(TILES.length + 1, home.rows); // the tiles and the "more" entry
    }

    /**
     * Sets the community id globally, then has ChannelActivity.setChannelId derive the id from it
     * and the item name.
     */
    private static String channelId(String communityId, String name) {
        UserInfoUtil.setCommunity_id(communityId);
        Channel channel = new Channel();
        channel.setItemname(name);
        ChannelActivity.setChannelId(channel);
        return channel.getChannelId();
    }

    @Test
    public void channelKeyIsStablePerCommunityAndName() {
        // The same community and name give the same key, while a different community or a
        // different name gives a different key.
        assertEquals(channelId("7", "开门"), channelId("7", "开门"));
        assertNotEquals(channelId("7", "开门"), channelId("8", "开门"));
        assertNotEquals(channelId("7", "开门"), channelId("7", "报修"));
    }
}
