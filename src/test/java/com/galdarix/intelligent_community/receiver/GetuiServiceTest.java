/*
 * Tests the push receiver by handing payloads to PushManager.transmit as the push SDK would, then
 * checking what came out: posted notifications, the intent saved in a notification's content
 * PendingIntent, feedback entries kept by PushManager, and records the fixture server received.
 * setUp starts a fixture server and logs in user 5 of type 1 in room 301, and tearDown stops that
 * server. The user type and token can be changed per test, and inBackground puts another package's
 * activity on top of the task list.
 */
package com.galdarix.intelligent_community.receiver;

import static com.galdarix.intelligent_community.ui.PaymentsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseDetailActivity;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Pushes as the SDK hands them to the service the app registers. */
@RunWith(RobolectricTestRunner.class)
public class GetuiServiceTest {

    /**
     * Application context used for transmitting pushes and for looking up the notification and
     * activity managers.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private CommunityServer server;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setToken("tok");
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("301");
        UserInfoUtil.setUserType(1);
        // feedbacks lives on the PushManager singleton, which outlasts a single test, so it is
        // emptied here; otherwise index 0 in a later assertion could be an earlier test's entry.
        PushManager.getInstance().feedbacks.clear();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends the payload as UTF-8 bytes with the fixed task id "task-1" and message id "msg-1",
     * then sleeps 50 ms before calling await, so handling done off the calling thread has time to
     * post its results.
     */
    private void push(String payload) throws Exception {
        PushManager.getInstance().transmit(app, "task-1", "msg-1", payload.getBytes(StandardCharsets.UTF_8));
        Thread.sleep(50);
        await(() -> true);
    }

    /**
     * Replaces the shadow ActivityManager's task list with one task whose top activity is in
     * another package.
     */
    private void inBackground() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.other.launcher", "com.other.launcher.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Reads the first of all posted notifications and the intent saved in its content
     * PendingIntent; callers must have caused at least one notification, or get(0) throws.
     */
    private Intent lastIntent() {
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void loggedOutPushIsIgnored() throws Exception {
        // An empty token stands for a logged-out user; the three checks below show such a push is
        // neither notified, acknowledged nor reported.
        UserInfoUtil.setToken("");
        push("停水通知");
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, PushManager.getInstance().feedbacks.size());
        assertEquals(0, server.received.size());
    }

    @Test
    public void plainTextIsNotifiedAcknowledgedAndReported() throws Exception {
        push("停水通知");
        // getNotification looks up by id and returns null when nothing was posted under 110, which
        // would fail on the next line.
        Notification n = shadowOf(notifications).getNotification(110);
        assertEquals(MessageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Element 2 of the first feedback array is the acknowledgement value the receiver must
        // send.
        assertEquals("90001", PushManager.getInstance().feedbacks.get(0)[2]);
        // The report reaches the server after the notification, so its arrival is polled instead
        // of read at once.
        await(() -> server.table("pushNotices").size() == 1);
        assertEquals("停水通知", server.table("pushNotices").get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("task-1", server.table("pushNotices").get(0).getAsJsonObject().get("taskid").getAsString());
    }

    @Test
    public void feeNoticeInBackgroundOpensTheMainScreenWithTheMessage() throws Exception {
        inBackground();
        push("{\"type\":\"5\",\"title\":\"缴费\",\"description\":\"物业费待缴\",\"key\":\"11\",\"payMentId\":\"501\"}");
        Intent open = lastIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The payload carries key as the string "11"; it must reach MainActivity as the int extra
        // 11, where 0 would mean missing.
        assertEquals(11, open.getIntExtra(MainActivity.INTENT_DATA_MSG_ID, 0));
        assertEquals("5", open.getStringExtra(MainActivity.INTENT_DATA_MSG_TYPE));
        assertEquals("缴费", open.getStringExtra(MainActivity.INTENT_DATA_MSG_TITLE));
        assertEquals("501", open.getStringExtra(MainActivity.INTENT_DATA_PAYMENT_ID));
    }

    @Test
    public void visitorApplicationInBackgroundIsNotifiedOnce() throws Exception {
        inBackground();
        push("{\"type\":\"6\",\"title\":\"访客\",\"description\":\"访客申请：张三\",\"key\":\"15\"}");
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("6", lastIntent().getStringExtra(MainActivity.INTENT_DATA_MSG_TYPE));
    }

    @Test
    public void carPushForNonOwnerIsSkipped() throws Exception {
        // Type 2 replaces the type 1 set in setUp.
        UserInfoUtil.setUserType(2);
        inBackground();
        // Neither this vehicle message nor the type 31 fee reminder below may produce a
        // notification for this user.
        push("{\"type\":\"5\",\"title\":\"车辆\",\"description\":\"您的爱车已驶出\",\"key\":\"12\"}");
        push("{\"type\":\"31\",\"title\":\"缴费\",\"description\":\"缴费提醒\",\"key\":\"13\"}");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void praisePushOpensTheSuggestionDetail() throws Exception {
        push("{\"type\":\"14\",\"title\":\"表扬\",\"description\":\"您的表扬已回复\",\"payMentId\":\"77\"}");
        Intent open = lastIntent();
        assertEquals(SuggestPraiseDetailActivity.class.getName(), open.getComponent().getClassName());
        // payMentId "77" must arrive as the long extra "servicenum", and the absent MainActivity
        // type extra shows the MainActivity extras are not added for this push.
        assertEquals(77L, open.getLongExtra("servicenum", 0));
        assertNull(open.getStringExtra(MainActivity.INTENT_DATA_MSG_TYPE));
    }

    @Test
    public void feeNoticesPushedBeforeTheMainThreadRunsAreEachNotified() throws Exception {
        inBackground();
        // The same scenario runs once for each of the two service classes, registered in turn, so
        // both receivers are held to it.
        for (Class<? extends GTIntentService> service : Arrays.asList(GetuiService.class, DemoIntentService.class)) {
            PushManager.getInstance().registerPushIntentService(app, service);
            // The two pushes go out back to back without push()'s sleep, under message ids msg-21
            // and msg-22; expecting both texts means neither notification replaced the other.
            for (String key : new String[]{"21", "22"}) {
                PushManager.getInstance().transmit(app, "task-1", "msg-" + key, ("{\"type\":\"5\",\"title\":\"缴费\",\"description\":\"物业费待缴" + key + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            await(() -> true);
            Set<String> texts = new HashSet<>();
            // Texts go into a set, so the order of posting does not matter.
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            }
            assertEquals(new HashSet<>(Arrays.asList("物业费待缴21", "物业费待缴22")), texts);
            // Clearing here lets the second service's round start with no notifications.
            notifications.cancelAll();
        }
    }
}
