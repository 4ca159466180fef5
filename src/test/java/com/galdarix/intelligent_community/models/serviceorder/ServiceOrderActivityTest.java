/*
 * Drives the service-order screen against a local CommunityServer seeded with order rows, then
 * checks the list tabs, paging, row actions and the follow-up screens. setUp seeds the table and
 * builds the activity; most tests then call ready() so that tab 0 holds a known first page of 10.
 * The helpers work as a chain: page() finds a fragment's view, list() lays out its RecyclerView so
 * rows exist as children, and status() reads one row's status text. Rows 0, 1 and 2 of tab 0 are
 * orders 1001, 1002 and 1003, in insertion order.
 */
package com.galdarix.intelligent_community.models.serviceorder;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.serviceorder.evaluate.EvaluateActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wqd.app.dialog.ShowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderActivityTest {

    private CommunityServer server;
    private ServiceOrderActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // User 5 gets 12 orders: 1001 with status 1, 1002 with status 2 and a phone number, 1003
        // with status 3 under module KD, and 1004 to 1012 with status 0. That gives a first page
        // of 10 and 2 more for pull-up.
        server.table("orders").add(obj("dispatch_number", 1001L, "userid", "5", "moduleid", "BX", "module", "报修", "order_status", 1));
        server.table("orders").add(obj("dispatch_number", 1002L, "userid", "5", "moduleid", "BX", "module", "报修", "order_status", 2, "mobile", "13800000000"));
        server.table("orders").add(obj("dispatch_number", 1003L, "userid", "5", "moduleid", "KD", "module", "快递", "order_status", 3));
        for (long n = 1004L; n <= 1012L; n++) {
            server.table("orders").add(obj("dispatch_number", n, "userid", "5", "moduleid", "CP", "type", "建议", "order_status", 0));
        }
        // This row belongs to user 6. With the user id set to 5 below, it should appear in no
        // list, so the wait tab's count of 1 can only come from order 1001.
        server.table("orders").add(obj("dispatch_number", 2001L, "userid", "6", "moduleid", "BX", "order_status", 1));
        UserInfoUtil.setUser_id("5");
        // The user id must be set before setup(), because the activity asks the server for orders
        // as soon as it starts.
        activity = Robolectric.buildActivity(ServiceOrderActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View page(int index) {
        // The index follows the fragment manager's order of fragments: 0 is the all-orders tab and
        // 1 is the wait tab opened from wait_message_layout.
        Fragment f = activity.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    private RecyclerView list(int index) {
        RecyclerView list = (RecyclerView) page(index).findViewById(R.id.all_order_recycleview);
        // A height spec of 0 is UNSPECIFIED mode, so the list grows to fit every row. Without this
        // measure and layout pass the RecyclerView has no children and getChildAt would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    private String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.order_item_status)).getText().toString();
    }

    private void drag(View v, float fromY, float toY) {
        // Both events share one down time, and the up comes 100 ms later at the same x. Only the y
        // values differ: fromY < toY is a pull down, and fromY > toY is a pull up.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * The page asks once at start (the first refresh); its answer is let in, then a pull-down gives
     * the known first page of 10.
     */
    private void ready() throws Exception {
        // Waiting on the server log makes sure the start-up request was sent before the looper is
        // pumped.
        await(() -> server.received.size() >= 1);
        for (int i = 0; i < 25; i++) {
            // Each round runs whatever the main looper holds, then sleeps 20 ms. Over 25 rounds
            // the answer has about half a second to arrive and be posted before the pull-down
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        final PullToRefreshScrollView pull = (PullToRefreshScrollView) page(0).findViewById(R.id.pull_refresh);
        drag(pull, 100, 400);
        // Both conditions are needed. The refresh must have ended, and the adapter must hold
        // exactly the first page of 10 out of the user's 12 orders.
        await(() -> !pull.isRefreshing() && list(0).getAdapter().getItemCount() == 10);
    }

    @Test
    public void allListsTheUsersOrdersAndWaitOnlyStatusOne() throws Exception {
        ready();
        // Row 0 is order 1001, whose status 1 should show as the wait label.
        assertEquals(activity.getString(R.string.service_order_wait), status(list(0), 0));
        activity.findViewById(R.id.wait_message_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Of user 5's orders only 1001 has status 1. The order of user 6 must stay out, so the
        // wait tab settles at one row.
        await(() -> list(1).getAdapter().getItemCount() == 1);
        // The newest request carries the status filter, so the wait tab asks with servicenum 1.
        assertEquals("1", server.received.get(server.received.size() - 1).param("servicenum"));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReplaces() throws Exception {
        // the page asks once at start (the first refresh); its answer is let in
        await(() -> server.received.size() == 1);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PullToRefreshScrollView pull = (PullToRefreshScrollView) page(0).findViewById(R.id.pull_refresh);
        drag(pull, 100, 400);
        await(() -> !pull.isRefreshing() && list(0).getAdapter().getItemCount() == 10);
        // Request 1 is the pull-down. It restarts from offset 0, which replaces the list rather
        // than adding to it.
        assertEquals("0", server.received.get(1).param("offset"));
        // Scrolling far past the end puts the view at its bottom, so the upward drag is read as
        // pull-up rather than ignored.
        pull.getRefreshableView().scrollTo(0, 100000);
        drag(pull, 400, 100);
        // The next page holds the remaining 2 orders, 1011 and 1012, so the count rises from 10 to
        // 12 by appending.
        await(() -> list(0).getAdapter().getItemCount() == 12);
        // The second page starts at offset 10, the size of the first page.
        assertEquals("10", server.received.get(2).param("offset"));
    }

    @Test
    public void confirmingARowInProcessMakesItDone() throws Exception {
        ready();
        // Row 1 is order 1002 with status 2. Its button opens a confirm dialog, and the right
        // button accepts it.
        list(0).getChildAt(1).findViewById(R.id.order_item_btn).performClick();
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        await(() -> activity.getString(R.string.service_order_finish).equals(status(list(0), 1)));
        // Server row 1 is order 1002. The confirmation must change the stored status to 3, not
        // just the shown label.
        assertEquals(3, server.table("orders").get(1).getAsJsonObject().get("order_status").getAsInt());
        // Once an order is done, the same row button turns into the evaluate action.
        assertEquals(activity.getString(R.string.service_evaluate),
                ((TextView) list(0).getChildAt(1).findViewById(R.id.order_item_btn)).getText().toString());
    }

    @Test
    public void phoneActionCallsAfterThePermission() throws Exception {
        // The permission is granted before the screen starts, so the call goes ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ready();
        // Row 1 is order 1002, the only seeded order with a mobile number, and that number becomes
        // the tel: URI.
        list(0).getChildAt(1).findViewById(R.id.order_item_phone).performClick();
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void ratingADoneRowMarksItEvaluated() throws Exception {
        ready();
        // Row 2 is order 1003 with status 3, so its button opens EvaluateActivity for a result.
        list(0).getChildAt(2).findViewById(R.id.order_item_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EvaluateActivity.class.getName(), started.getComponent().getClassName());
        // The order number and module id go to the evaluate screen as extras, with keys orderNum
        // and modelId.
        assertEquals(1003L, started.getLongExtra("orderNum", 0));
        assertEquals("KD", started.getStringExtra("modelId"));
        // Sending back RESULT_OK with no data is enough to change row 2's status text.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue("已评价".equals(status(list(0), 2)));
    }
}
