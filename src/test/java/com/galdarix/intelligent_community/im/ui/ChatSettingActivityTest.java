/*
 * Opens ChatSettingActivity for user 8 once a message from 8 exists and waits for the friend's
 * name. It then turns on the pin and do-not-disturb switches and uses clear-history, checking each
 * effect through RongIMClient. The conversation must be on top, its notification status must be
 * DO_NOT_DISTURB, and after the confirm dialog is accepted its latest messages must come back
 * empty.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.im.ImTestBase;
import com.galdarix.intelligent_community.widget.switchbutton.SwitchButton;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest extends ImTestBase {

    @Test
    public void pinMuteAndClearReachTheImCloud() throws Exception {
        // The message is delivered first, so the conversation exists and clearing has something to
        // remove.
        deliver(Conversation.ConversationType.PRIVATE, "8", "8", TextMessage.obtain("晚上好"));
        // ConversationActivity's right button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingActivity.class).putExtra("userId", "8");
        final ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        // Waiting for the name means user 8 has been loaded before the switches are used.
        await(() -> "邻居".equals(((TextView) activity.findViewById(R.id.tv_friend_name)).getText().toString()));

        ((SwitchButton) activity.findViewById(R.id.sw_chat_top)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.sw_chat_notfaction)).setChecked(true);
        // Runs the work the switch changes queued on the main looper before the IM state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(conversation(Conversation.ConversationType.PRIVATE, "8").isTop());
        // onError leaves status[0] null, so the await below times out and fails.
        final Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "8",
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        status[0] = s;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        await(() -> status[0] == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);

        // The click shows the confirmation dialog. idle() lets it appear before
        // confirmLatestDialog presses its right button.
        activity.findViewById(R.id.ll_clean_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        final List<?>[] left = new List<?>[1];
        // Asks for up to 50 of the latest messages. An empty list shows that the one delivered
        // message was cleared, while left[0] stays null until the callback answers.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "8", 50,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        left[0] = messages;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        await(() -> left[0] != null);
        assertEquals(0, left[0].size());
    }
}
