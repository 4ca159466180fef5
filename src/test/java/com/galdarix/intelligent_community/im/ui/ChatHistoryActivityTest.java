/*
 * Delivers two text messages and one group notification into the private conversation with user 8.
 * It then opens ChatHistoryActivity with a SearchConversationResult for that conversation and
 * waits for its RecyclerView to show two rows. The rows must be newest first, with each sender's
 * name looked up: "我" for user 7 and "邻居" for user 8.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.im.ImTestBase;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest extends ImTestBase {

    @Test
    public void historyListsTheChatMessagesWithTheSendersNames() throws Exception {
        // All three messages go into the conversation with target 8. User 8 sends the first and
        // third, user 7 the second.
        deliver(Conversation.ConversationType.PRIVATE, "8", "8", TextMessage.obtain("晚上好"));
        deliver(Conversation.ConversationType.PRIVATE, "8", "7", TextMessage.obtain("你好"));
        // This message is delivered last and is the newest, yet the first row is expected to be
        // 7's text.
        deliver(Conversation.ConversationType.PRIVATE, "8", "8", new GroupNotificationMessage());
        // as ChatSettingActivity.searchMessage builds it
        Conversation conversation = new Conversation();
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setTargetId("8");
        SearchConversationResult result = new SearchConversationResult();
        result.setConversation(conversation);
        // The result travels as an extra under the key "searchConversationResult".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class)
                .putExtra("searchConversationResult", result);
        ChatHistoryActivity activity = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_chat_history);
        // The wait also covers the second row's name, so it is not read before the lookup has
        // filled it in.
        await(() -> list.getChildCount() == 2
                && "邻居".equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_chat_his_name)).getText().toString()));
        // newest first; the notification is left out
        assertEquals("我", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chat_his_name)).getText().toString());
        assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chat_his_message)).getText().toString());
        assertEquals("晚上好", ((TextView) list.getChildAt(1).findViewById(R.id.tv_chat_his_message)).getText().toString());
    }
}
