/*
 * Tests the message centre, message detail, fee-payment, bill and alert screens against the
 * ChoiceFixture server. setUp logs in user 5 in community 42, room 301, and stores three server
 * rows: an unread fee message for life payment 501, an unread notice, and the payment itself. A
 * local-broadcast receiver records every unread-count and payment-success broadcast in broadcasts.
 * lastCount reads the newest unread number from that list, and calls counts the server requests by
 * path. Answers arrive on other threads, so the static await idles the main looper every 20 ms for
 * up to 10 s until its condition holds.
 */
package com.galdarix.intelligent_community.models.message;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityMessages;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.message.activity.BillDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.PayDetailActivity;
import com.galdarix.intelligent_community.ui.DialogAlertActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Message centre, message detail, fee notice with Alipay payment, bill detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private CommunityServer server;
    /**
     * Filled in arrival order by the receiver registered in setUp.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("42");
        UserInfoUtil.setRoom_id("301");
        UserInfoUtil.setCommunityName("海景花园");
        // Fee message 11. Its title "物业费/501" ends with life-payment id 501, which the click later
        // passes on as order_id.
        server.table("messages").add(obj("msg_id", 11, "typeId", "4", "userId", "5", "communityId", "42", "msg_type", "缴费",
                "title", "物业费/501", "status", 0, "message_time", "2026-12-01 10:00:00", "content", "海景花园3号楼301",
                "company", "海景物业", "price", "120.00", "time", "2026-12-31 00:00:00"));
        // status 0 on both messages marks them unread, which gives the first unread count of 2.
        server.table("messages").add(obj("msg_id", 12, "typeId", "4", "userId", "5", "communityId", "42", "msg_type", "通知",
                "title", "停水通知", "status", 0, "message_time", "2026-12-02 09:00:00", "content", "明日停水"));
        // Life payment 501 has type 6, the value the click passes as the "type" extra.
        server.table("lifePayments").add(obj("lifepayment_id", "501", "userId", "5", "communityId", "42", "roomId", "301",
                "type", "6", "name", "物业费", "price", "120.00", "status", "1"));
        // Registered with LocalBroadcastManager, so only in-app broadcasts with either action
        // reach it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter("com.galdarix.getCommunityNotReadMsgCount", "com.galdarix.paySuccess"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void messageCentreOpensAnUnreadFeeNotice() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_message_community);
        // The list is loaded once the adapter shows three items for the two messages.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, lastCount());
        // The newest received request is the list query: the first page starts at offset 0 with a
        // limit of 20.
        JsonObject body = server.received.get(server.received.size() - 1).json();
        assertEquals("0", body.get("offset").getAsString());
        assertEquals("20", body.get("limit").getAsString());
        // An exact 480x800 measure and layout create the view holders that are clicked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 0 is fee message 11. The click should open PayDetailActivity with the message
        // id, type 6 and payment id 501.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("msg_pay_id", 0));
        assertEquals("缴费", next.getStringExtra("msg_pay_type"));
        assertEquals(6, next.getIntExtra("type", 0));
        assertEquals("501", next.getStringExtra("order_id"));
        // Opening the unread message lowers the count from 2 to 1.
        assertEquals(1, lastCount());
    }

    @Test
    public void scrollingToTheBottomAsksForTheNextPage() throws Exception {
        // Adds 23 read messages (status 1), so with setUp's two there are 25.
        for (int i = 0; i < 23; i++) {
            server.table("messages").add(obj("msg_id", 100 + i, "typeId", "4", "userId", "5", "communityId", "42",
                    "msg_type", "通知", "title", "通知" + i, "status", 1));
        }
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_message_community);
        // As with 3 items for 2 messages, the adapter holds one item more than the messages
        // loaded, so a first page of 20 gives 21.
        await(() -> list.getAdapter().getItemCount() == 21);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // a finger drags the list up to its end and lets go
        float[][] moves = {{0, 0, 700}, {2, 10, 600}, {2, 20, -3000}, {1, 3000, -3000}};
        for (float[] m : moves) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, (long) m[1], (int) m[0], 240, m[2], 0));
        }
        await(() -> {
            // Advances the looper clock 100 ms per round, so scrolling and the page load can
            // complete.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // 25 messages plus the extra item gives 26.
            return list.getAdapter().getItemCount() == 26;
        });
        // The second page is asked for from offset 20.
        assertEquals("20", server.received.get(server.received.size() - 1).json().get("offset").getAsString());
    }

    @Test
    public void deviceListWithoutRoomShowsEmptyViewAndAsksNothing() throws Exception {
        UserInfoUtil.setRoom_id("");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceMsg_emptyView).getVisibility());
        // Iterates a copy of the received list, since answers are handled on other threads.
        for (CommunityServer.Call c : new ArrayList<>(server.received)) {
            // No request for typeId 2, the device list, may have been sent without a room.
            assertFalse("2".equals(c.param("typeId")));
        }
    }

    @Test
    public void communityListWithoutCommunityClosesItsWaitDialog() {
        // With no community the screen must still close the wait dialog it showed.
        UserInfoUtil.setCommunity_id("");
        Robolectric.buildActivity(MessageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageDetailShowsTheMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("msg_id", 12).putExtra("msg_type", "通知");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_msg_title);
        await(() -> title.getText().length() > 0);
        assertEquals("停水通知", title.getText().toString());
        assertEquals("明日停水", ((TextView) activity.findViewById(R.id.tv_msg_content)).getText().toString());
        // The time line is "时间：" followed by message_time.
        assertEquals("时间：2026-12-02 09:00:00", ((TextView) activity.findViewById(R.id.tv_msg_time)).getText().toString());
    }

    @Test
    public void feeNoticePaysOnlyWhenAlipayPaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailActivity.class)
                .putExtra("msg_pay_id", 11).putExtra("msg_pay_type", "缴费").putExtra("type", 6).putExtra("order_id", "501");
        PayDetailActivity activity = Robolectric.buildActivity(PayDetailActivity.class, intent).setup().get();
        ChoiceFixture.inFront(PayDetailActivity.class);
        final TextView price = (TextView) activity.findViewById(R.id.tv_payDetail_much);
        // Waits for the price and for the single order the screen creates on the server.
        await(() -> price.getText().length() > 0 && server.table("orders").size() == 1);
        Thread.sleep(300); // the order id's answer reaches the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥120.00", price.getText().toString());
        // The order id the server assigned, needed below to mark the order paid.
        String orderId = server.table("orders").get(0).getAsJsonObject().get("order_id").getAsString();
        View pay = activity.findViewById(R.id.tv_payDetail_gotoPay);

        // Until the order is marked paid, paying fails: a failure toast, the button stays and no
        // trade-status update is sent.
        pay.performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals(0, calls("pay/updateTradeStatusOfFundpay.json"));

        // Marks the order paid on the server, so the second attempt succeeds.
        CommunityMessages.markAlipayPaid(server, orderId);
        pay.performClick();
        // Success hides the pay button and sends exactly one trade-status update.
        await(() -> pay.getVisibility() == View.GONE && calls("pay/updateTradeStatusOfFundpay.json") == 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // a message list still open from an earlier test answers the payment with an unread count
        assertTrue(broadcasts.stream().anyMatch(b -> "com.galdarix.paySuccess".equals(b.getAction())));
        // The server's order row finally records paid as true.
        await(() -> server.table("orders").get(0).getAsJsonObject().get("paid").getAsBoolean());
    }

    @Test
    public void addressOutsideTheCommunitySendsNoPayRequest() throws Exception {
        // A community name that does not match the message's address "海景花园3号楼301".
        UserInfoUtil.setCommunityName("别的小区");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailActivity.class)
                .putExtra("msg_pay_id", 11).putExtra("order_id", "501");
        PayDetailActivity activity = Robolectric.buildActivity(PayDetailActivity.class, intent).setup().get();
        final TextView address = (TextView) activity.findViewById(R.id.tv_payDetail_address);
        await(() -> address.getText().length() > 0);
        activity.findViewById(R.id.tv_payDetail_gotoPay).performClick();
        // A short sleep and idle give any request time to go out before counting.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls("pay/getPayUrl.json"));
    }

    @Test
    public void billDetailByOrderIdAndByMessageIdShowsTheSameBill() throws Exception {
        // Stores a paid order 9500 for payment 501 and receipt message 13 that points at it.
        server.table("orders").add(obj("order_id", "9500", "ids", "501", "paymentType", "6", "community_name", "海景花园",
                "paymentPrice", "120.00", "addTime", "2026-12-03 08:00:00", "paid", true));
        server.table("messages").add(obj("msg_id", 13, "typeId", "4", "msg_type", "缴费凭证", "title", "缴费凭证", "order_id", "9500"));
        String byOrder = bill(new Intent().putExtra("order_id", "9500"));
        // Opening by order id and by message id must render identical fields.
        assertEquals(byOrder, bill(new Intent().putExtra("msg_id", 13)));
        // The fields are order id, payment type name, community and price with ¥, each followed by
        // '|', then the time.
        assertTrue(byOrder.startsWith("9500|物业费|海景花园|¥120.00"));
    }

    @Test
    public void alertSingleButtonRunsItsListenerAndCloses() {
        final List<View> clicked = new ArrayList<>();
        // The builder is a static field, so it is assigned before the activity is built.
        DialogAlertActivity.builder = new DialogAlertActivity.Builder(RuntimeEnvironment.getApplication())
                .setTitleText("车辆报警").setContentText("您已锁定的爱车被移动").setSingleMode(true)
                .setSingleButtonText("确定").setSingleListener(clicked::add);
        DialogAlertActivity activity = Robolectric.buildActivity(DialogAlertActivity.class).setup().get();
        assertEquals("车辆报警", ((TextView) activity.findViewById(R.id.tv_dialog_alert_title)).getText().toString());
        // In single mode the one button calls the listener once with the clicked view and finishes
        // the screen.
        activity.findViewById(R.id.tv_dialog_alert_single).performClick();
        assertEquals(1, clicked.size());
        assertTrue(activity.isFinishing());
    }

    private String bill(Intent intent) throws Exception {
        // setClass lets callers pass a bare Intent that carries only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), BillDetailActivity.class);
        BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tv_bill_price);
        await(() -> price.getText().length() > 0);
        StringBuilder shown = new StringBuilder();
        // Reads the five bill fields in a fixed order, each followed by '|'.
        for (int id : new int[]{R.id.tv_bill_order_id, R.id.tv_bill_type, R.id.tv_bill_community, R.id.tv_bill_price, R.id.tv_bill_time}) {
            shown.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        return shown.toString();
    }

    private int lastCount() {
        // Scans from the newest, so the latest unread-count broadcast decides. The result is -1
        // when there is no such broadcast or it lacks the extra.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if (broadcasts.get(i).getAction().equals("com.galdarix.getCommunityNotReadMsgCount")) {
                return broadcasts.get(i).getIntExtra("communityNotReadMsg", -1);
            }
        }
        return -1;
    }

    private int calls(String path) {
        int n = 0;
        // Counts, over a copy of the received list, the requests whose path ends with the given
        // suffix.
        for (CommunityServer.Call c : new ArrayList<>(server.received)) {
            if (c.path.endsWith(path)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds (answers come on other threads). */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 500 tries 20 ms apart, about 10 s. Idling comes first, so a condition already true
        // returns at once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Builds one filter that matches any of the given actions.
     */
    static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) {
            f.addAction(a);
        }
        return f;
    }
}
