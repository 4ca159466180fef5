/*
 * Exercises deleting a friend from UserDetailActivity. A private conversation with user 8 is
 * created by delivering a message, then the detail screen for user 8 is opened with isContacts
 * false. After the delete is confirmed, the local contact, the server's friend rows and the
 * conversation must all be gone, and the screen must finish.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.ImTestBase;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest extends ImTestBase {

    @Test
    public void deletingAFriendRemovesTheFriendAndTheConversation() throws Exception {
        deliver(Conversation.ConversationType.PRIVATE, "8", "8", TextMessage.obtain("晚上好"));
        // a member of GroupInfoActivity, or a friend row of ContactsActivity
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("userId", "8").putExtra("isContacts", false);
        final UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // The delete button and the loaded name are awaited together; the add button being gone
        // shows user 8 is treated as a friend even though isContacts is false.
        await(() -> activity.findViewById(R.id.btn_delete_friend).getVisibility() == View.VISIBLE
                && "邻居".equals(((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_add_friend).getVisibility());
        activity.findViewById(R.id.btn_delete_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        // The activity finishing and the local row vanishing are awaited together, since either
        // can happen first.
        await(() -> DbManager.getDaoSession().getContactsDao().count() == 0 && activity.isFinishing());
        assertEquals(0, server.table("friends").size());
        // The conversation is awaited separately because its removal may complete after the screen
        // finishes; the checked exception from the lookup is wrapped so the lambda compiles.
        await(() -> {
            try {
                return conversation(Conversation.ConversationType.PRIVATE, "8") == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertNull(conversation(Conversation.ConversationType.PRIVATE, "8"));
    }
}
