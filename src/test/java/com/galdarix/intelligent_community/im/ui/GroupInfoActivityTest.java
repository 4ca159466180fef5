/*
 * Drives GroupInfoActivity for group g1 against the ImTestBase server, checking what the creator
 * and an ordinary member can see and do. start() opens the screen and returns only once the member
 * count label and the group name both match the expected values, so each test begins from a loaded
 * screen. The rename test keeps a ConversationActivity alive to check that the chat title follows
 * the new name. The two quit tests first deliver a group message, so a g1 conversation exists
 * whose removal after a quit, or survival after a refused quit, can be checked.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.ImTestBase;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.dialog.ShowPromptDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest extends ImTestBase {

    /**
     * Opens with only the groupId extra and awaits both labels rather than one, because the count
     * and the name can fill in separately and callers must never read a half-loaded screen.
     */
    private static GroupInfoActivity start() throws Exception {
        // ConversationActivity's right button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("groupId", "g1");
        final GroupInfoActivity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        await(() -> "全部群成员(2)".equals(((TextView) activity.findViewById(R.id.tv_group_member_size)).getText().toString())
                && "三号楼".equals(((TextView) activity.findViewById(R.id.group_name)).getText().toString()));
        return activity;
    }

    @Test
    public void theCreatorRenamesTheGroup() throws Exception {
        // User 8 is set before anything opens; the visibility asserts below expect the creator's
        // layout for this user, with dismiss offered and quit hidden.
        UserInfoUtil.setUser_id("8");
        // Robolectric records the chat's start intent instead of launching it, so the intent is
        // taken from the shadow application and built into a live ConversationActivity whose title
        // is checked after the rename.
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), "g1", "三号楼");
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final GroupInfoActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_dissmiss_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_quit).getVisibility());
        activity.findViewById(R.id.ll_group_name).performClick();
        // Idling the main looper lets the click's dialog actually show before the list of shown
        // dialogs is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ShowPromptDialog prompt = null;
        // Keeps the last ShowPromptDialog found; if none was shown, prompt stays null and the next
        // line fails with a NullPointerException rather than an assertion message.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ShowPromptDialog) {
                prompt = (ShowPromptDialog) shown;
            }
        }
        prompt.promptEdit.setText("四号楼");
        prompt.rightButton.performClick();
        // The new name must reach the screen, the local GroupInfo table and the server's groups
        // row; loadAll().get(0) assumes the local table holds only this one group.
        await(() -> "四号楼".equals(((TextView) activity.findViewById(R.id.group_name)).getText().toString()));
        assertEquals("四号楼", DbManager.getDaoSession().getGroupInfoDao().loadAll().get(0).getGroupName());
        assertEquals("四号楼", server.table("groups").get(0).getAsJsonObject().get("groupName").getAsString());
        // back in the chat, its title follows
        final ConversationActivity conversation = chat.pause().resume().get();
        await(() -> "四号楼".equals(title(conversation)));
    }

    @Test
    public void aMemberQuitsAndTheGroupAndItsConversationGo() throws Exception {
        // A message from user 8 in g1 creates the group conversation that the quit must remove.
        deliver(Conversation.ConversationType.GROUP, "g1", "8", TextMessage.obtain("开会"));
        GroupInfoActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_dissmiss_group).getVisibility());
        activity.findViewById(R.id.group_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        // Success means the local group row is gone and the server's member list has dropped to
        // one, down from the two members start() waited for.
        await(() -> DbManager.getDaoSession().getGroupInfoDao().count() == 0
                && server.table("groups").get(0).getAsJsonObject().getAsJsonArray("members").size() == 1);
        assertNull(conversation(Conversation.ConversationType.GROUP, "g1"));
    }

    @Test
    public void aRefusedQuitKeepsTheConversation() throws Exception {
        // Replaces the quit endpoint's handler with one that throws Refused, so the app receives a
        // business error instead of a success.
        server.on(CommunityServer.BUSINESS + "group/quitGroup.json", call -> {
            throw new CommunityServer.Refused("50001", "请稍后再试");
        });
        deliver(Conversation.ConversationType.GROUP, "g1", "8", TextMessage.obtain("开会"));
        GroupInfoActivity activity = start();
        activity.findViewById(R.id.group_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        // Seeing the request only proves it was sent; the sleep and second idle give the refusal's
        // callback time to run, so a wrongly removed conversation would be caught by the assert.
        await(() -> server.received.stream().anyMatch(c -> c.path.endsWith("group/quitGroup.json")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(conversation(Conversation.ConversationType.GROUP, "g1"));
    }
}
