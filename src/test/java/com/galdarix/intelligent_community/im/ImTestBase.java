/*
 * Shared setup for the IM screen tests. Before each test it starts a CommunityServer, points
 * HttpConstant.ANZHUSERVER at it, seeds users, friendships and group g1, and sets the current user
 * to 7. It also empties the greenDAO contact and group tables and resets the RongIMClient
 * conversations for targets 8, 9 and g1. It then reruns UserInfoManger.init and waits until that
 * sync has stored one contact and one group. Subclasses use deliver, conversation,
 * confirmLatestDialog, title and await; the waiting helpers pump the main looper because server
 * and IM answers arrive on other threads.
 */
package com.galdarix.intelligent_community.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.wqd.app.dialog.ShowAlertDialog;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The community server stand-in with three users — 7 (me), 8 (my friend, creator of group "三号楼"
 * whose members are 7 and 8) and 9 (a stranger) — and the IM sync of UserInfoManger.init done.
 */
public abstract class ImTestBase {

    /**
     * The server each test talks to. Subclasses add rows to its tables, such as friendRequests,
     * before opening a screen.
     */
    protected CommunityServer server;
    /**
     * Holds HttpConstant.ANZHUSERVER from before the test, so stopServer can put it back for later
     * tests.
     */
    private String anzhu;

    /**
     * Builds a JSON object from alternating key and value strings; row("userId", "7", "friendId",
     * "8") gives {"userId":"7","friendId":"8"}. An odd count throws ArrayIndexOutOfBoundsException
     * when it reads the value for the last key. Only string values are added, so callers add
     * numbers such as status themselves.
     */
    protected static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Before
    public void startServer() throws Exception {
        server = new CommunityServer(null, null);
        anzhu = HttpConstant.ANZHUSERVER;
        // start() returns the server's base address. Appending BUSINESS gives the URL the app's
        // requests are sent to.
        HttpConstant.ANZHUSERVER = server.start() + CommunityServer.BUSINESS;
        server.table("users").add(row("user_id", "7", "nickName", "我", "mobile", "13900000007", "photo", "http://p/7.jpg"));
        server.table("users").add(row("user_id", "8", "nickName", "邻居", "mobile", "13900000008", "photo", "http://p/8.jpg"));
        server.table("users").add(row("user_id", "9", "nickName", "新人", "mobile", "13900000009", "photo", "http://p/9.jpg"));
        // The friendship is stored in both directions, so 8 counts as 7's friend and the reverse.
        // User 9 has no friend row and stays a stranger.
        server.table("friends").add(row("userId", "7", "friendId", "8"));
        server.table("friends").add(row("userId", "8", "friendId", "7"));
        JsonObject group = row("groupId", "g1", "groupName", "三号楼", "createUserId", "8", "path", "http://p/g1.jpg");
        JsonArray members = new JsonArray();
        members.add("7");
        members.add("8");
        group.add("members", members);
        server.table("groups").add(group);
        UserInfoUtil.setUser_id("7");
        UserInfoUtil.setNick_name("我");
        DbManager.init(RuntimeEnvironment.getApplication());
        // The tables are emptied before init, so the counts awaited below reflect only this test's
        // sync.
        DbManager.getDaoSession().getContactsDao().deleteAll();
        DbManager.getDaoSession().getGroupInfoDao().deleteAll();
        DbManager.getDaoSession().getGroupMemberDao().deleteAll();
        // RongIMClient.getInstance() keeps its state across tests. Every conversation type for
        // each target is therefore cleared, removed and set back to NOTIFY.
        for (String target : new String[]{"8", "9", "g1"}) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                RongIMClient.getInstance().clearMessages(type, target, null);
                RongIMClient.getInstance().removeConversation(type, target, null);
                RongIMClient.getInstance().setConversationNotificationStatus(type, target,
                        Conversation.ConversationNotificationStatus.NOTIFY, null);
            }
        }
        // The private static mInstance is set to null by reflection, so init below does not find a
        // manager left from an earlier test.
        Field instance = UserInfoManger.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserInfoManger.init(RuntimeEnvironment.getApplication());
        // One contact (friend 8) and one group (g1) mark the sync as finished.
        await(() -> DbManager.getDaoSession().getContactsDao().count() == 1
                && DbManager.getDaoSession().getGroupInfoDao().count() == 1);
    }

    @After
    public void stopServer() {
        HttpConstant.ANZHUSERVER = anzhu;
        server.stop();
    }

    /** A message from sender in the conversation (type, target) on the IM cloud stand-in. */
    protected static void deliver(Conversation.ConversationType type, String target, String sender, MessageContent content) {
        // The message is built for the conversation (target, type), and the sender is set
        // separately. This lets a message from 7 land in the conversation whose target is 8.
        Message message = Message.obtain(target, type, content);
        message.setSenderUserId(sender);
        RongIMClient.deliver(message);
    }

    /** The IM cloud stand-in's conversation (null if none), read as the screens read it. */
    protected static Conversation conversation(Conversation.ConversationType type, String target) throws Exception {
        // Single-element arrays carry the callback's result out of the anonymous class. answered
        // separates "no conversation" (a null result) from "no reply yet". onError leaves answered
        // false, so await fails once it times out.
        final Conversation[] found = new Conversation[1];
        final boolean[] answered = new boolean[1];
        RongIMClient.getInstance().getConversation(type, target, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                found[0] = conversation;
                answered[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        await(() -> answered[0]);
        return found[0];
    }

    /** Clicks the right (confirming) button of the dialog shown last. */
    protected static void confirmLatestDialog() {
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        // The click only queues work on the main looper; idle() runs it before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString();
    }

    /** Runs the main looper, its clock too, until done holds (server answers arrive on other threads). */
    protected static void await(BooleanSupplier done) throws Exception {
        // Runs up to 500 rounds. Each round advances the main looper's clock by 20 ms, which runs
        // delayed posts. If done is still false, it then sleeps 20 ms for background threads. That
        // is roughly 20 s at most, after which assertTrue fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!done.getAsBoolean()) {
                Thread.sleep(20);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
