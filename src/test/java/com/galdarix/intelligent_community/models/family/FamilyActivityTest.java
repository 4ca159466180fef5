/*
 * Runs FamilyActivity against the fixture server. The fixture holds an owner binding, two approved
 * family bindings (status "1"), one pending binding (status "0") and an open order belonging to
 * user 7. setUp waits for the list and checks the community name from the communities table and a
 * head count of "1". row lays the list out at a fixed size so its children exist, and delete
 * removes a member through the UI: swipe, delete button, then confirm. The tests check that an
 * ordinary member's row and binding go away, and that the member with an open order is refused
 * with a dialog and keeps its row.
 */
package com.galdarix.intelligent_community.models.family;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.dialog.ShowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

    private CommunityServer server;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园"));
        server.table("rooms").add(obj("id", 100101, "communityId", "7", "area", "1", "building", "2", "unit", "1", "floor", "1", "room", "01"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "8"));
        server.table("bindings").add(obj("userId", "6", "roomId", "100101", "userType", "2", "status", "1"));
        server.table("bindings").add(obj("userId", "7", "roomId", "100101", "userType", "2", "status", "1"));
        server.table("bindings").add(obj("userId", "8", "roomId", "100101", "userType", "2", "status", "0"));
        server.table("users").add(obj("user_id", "6", "nickName", "小红", "mobile", "13812345678"));
        server.table("users").add(obj("user_id", "7", "nickName", "小刚", "mobile", "13900001111"));
        server.table("openOrders").add(obj("userId", "7"));
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("100101");
        FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.family_listview);
        // getCount includes any header views, which is why row offsets child positions by
        // getHeaderViewsCount.
        await(() -> list.getCount() == 3);
        assertEquals("阳光花园", ((TextView) activity.findViewById(R.id.family_area)).getText().toString());
        assertEquals("1", ((Button) activity.findViewById(R.id.head_msg_count)).getText().toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(int position) {
        // With exact 1000×2000 specs the ListView creates child views without a real window. It is
        // laid out again on every call, so the children match the adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    /** Swipes the member's row left and taps its delete button, then confirms. */
    private void delete(int position) {
        View row = row(position);
        // The touch point is the vertical middle of the row.
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN at x=900 followed by ACTION_UP at x=100 50 ms later, with no MOVE in
        // between, is the 800-pixel leftward swipe that uncovers the row's delete control.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        ((ViewGroup) row(position)).getChildAt(1).performClick();
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
    }

    @Test
    public void deletingAMemberRemovesTheRow() throws Exception {
        assertEquals("小红", ((TextView) row(0).findViewById(R.id.item_family_name)).getText().toString());
        delete(0);
        await(() -> list.getCount() == 2);
        // After the first member is deleted, the second member moves up to position 0.
        assertEquals("小刚", ((TextView) row(0).findViewById(R.id.item_family_name)).getText().toString());
        // The bindings table goes from four entries to three, so the member's binding is deleted
        // on the server.
        assertEquals(3, server.table("bindings").size());
    }

    @Test
    public void aMemberWithOpenOrdersStays() throws Exception {
        // Position 1 is user 7, the only user with an entry in openOrders.
        delete(1);
        // The refusal arrives as a ShowAlertDialog carrying the open-orders message, which
        // replaces the confirmation dialog as the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof ShowAlertDialog
                && "该家人有未完成的订单，暂不可删除".equals(((ShowAlertDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString()));
        // The list still has three entries, so the refused member's row is not removed.
        assertEquals(3, list.getCount());
    }
}
