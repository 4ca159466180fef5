/*
 * Exercises the fee-payment screens against a local CommunityServer. setUp seeds two unpaid fee
 * items for room 301 and sets an owner in UserInfoUtil; each test then builds an activity and
 * polls with await until asynchronous loads reach the views. The payment test follows the whole
 * round trip. The pay button creates an order on the server, and PaymentListActivity opens
 * CommonWebActivity on the cashier URL with a request code. The result handed back then decides
 * whether the list reloads. The other tests cover a non-owner, who never reaches the server, and
 * the month-grouped records list that opens a bill.
 */
package com.galdarix.intelligent_community.ui;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galdarix.host.CommunityMessages;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.message.activity.BillDetailActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Unpaid fee items paid at the KJT cashier, the H5 page, payment records. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        // The server must exist before its tables are seeded below.
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("42");
        UserInfoUtil.setRoom_id("301");
        // Type 1 is the user type that gets fee items; nonOwnerSeesNoFeeItems switches to 2 before
        // building its activity.
        UserInfoUtil.setUserType(1);
        // Two unpaid type 6 items for consecutive periods at the same price. The order created by
        // the pay button covers only 601, as the orders row's ids shows later.
        for (String[] p : new String[][]{{"601", "2026-11"}, {"602", "2026-12"}}) {
            server.table("lifePayments").add(obj("lifepayment_id", p[0], "roomId", "301", "type", "6", "name", "物业费",
                    "period", p[1], "price", "120.00", "status", "1"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void kjtPaymentReloadsTheListOnlyOncePaid() throws Exception {
        // The type extra matches the seeded items' type, so both are listed.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentListActivity.class).putExtra("type", "6");
        PaymentListActivity activity = Robolectric.buildActivity(PaymentListActivity.class, start).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_payment_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The order is created on the server before the web page is started, so the test waits for
        // the start rather than reading it at once.
        activity.findViewById(R.id.tv_payment_paybtn).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentListActivity.REQUEST_KJT_PAY, web.requestCode);
        // setUp seeds no orders, so row 0 is the one the pay button just created. Its order_id is
        // the tradeNo appended to the server base plus the CASHIER path.
        String tradeNo = server.table("orders").get(0).getAsJsonObject().get("order_id").getAsString();
        assertEquals(server.base() + CommunityMessages.CASHIER + "?tradeNo=" + tradeNo, web.intent.getStringExtra("webId"));
        assertEquals("601", server.table("orders").get(0).getAsJsonObject().get("ids").getAsString());

        // the page opens the cashier; left unpaid, the list stays
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, web.intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertEquals(web.intent.getStringExtra("webId"), shadowOf(webView).getLastLoadedUrl());
        assertEquals("快捷通支付", ((TextView) page.findViewById(R.id.title_bar_text)).getText().toString());
        // A cancelled result leaves both items listed. The looper is idled first so that any
        // reload would already have run before the count is checked.
        shadow.receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // An ordinary link loads inside the same page, and the page stays open.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/next");
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // Only once the server marks the order paid does the payreturn link set RESULT_OK. That
        // code is handed back to the list, which reloads and drops the paid item, leaving one.
        CommunityMessages.markKjtPaid(server, tradeNo);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kjt:payreturn");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadow.receiveResult(web.intent, shadowOf(page).getResultCode(), null);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void nonOwnerSeesNoFeeItems() throws Exception {
        // This is set before the activity is built, so the empty view shows. received staying
        // empty proves that no request was made.
        UserInfoUtil.setUserType(2);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentListActivity.class).putExtra("type", "6");
        PaymentListActivity activity = Robolectric.buildActivity(PaymentListActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_payment_nocontent).getVisibility());
        assertEquals(0, server.received.size());
    }

    @Test
    public void payRecordsAreGroupedByMonthAndOpenTheBill() throws Exception {
        // Two paid orders in different months with different payment types, for the same room and
        // community.
        server.table("orders").add(obj("order_id", "9501", "roomId", "301", "communityId", "42", "paymentType", "6",
                "community_name", "海景花园", "paymentPrice", "120.00", "addTime", "2025-11-05 10:00:00", "paid", true));
        server.table("orders").add(obj("order_id", "9502", "roomId", "301", "communityId", "42", "paymentType", "7",
                "community_name", "海景花园", "paymentPrice", "300.00", "addTime", "2025-10-03 10:00:00", "paid", true));
        PayBillListActivity activity = Robolectric.buildActivity(PayBillListActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.rv_pay_bill_list);
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The later month comes first, so the earlier order sits in group 1. Its child's name
        // joins the type 7 label with the community name.
        assertEquals("2025年10月", list.getExpandableListAdapter().getGroup(1));
        View child = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("车位费-海景花园", ((TextView) child.findViewById(R.id.tv_pay_bill_child_name)).getText().toString());
        // The click goes through the flat position of group 1, child 0, and the bill screen gets
        // that order's id as order_id.
        list.performItemClick(child, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9502", next.getStringExtra("order_id"));
    }

    /**
     * Polls up to 500 times, sleeping 20 ms between checks, which is about ten seconds plus looper
     * time, then fails with timed out. Each round idles the main looper before checking, because
     * results from background threads arrive as posted messages that only run when the looper is
     * idled.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
