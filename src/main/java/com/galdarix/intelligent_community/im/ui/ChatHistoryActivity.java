/*
 * Shows the latest messages of one conversation in a list. initWidget reads a
 * SearchConversationResult from the intent into a static field and connects mMessages to the list
 * adapter. loadData then requests up to 50 recent messages for that conversation, drops group and
 * contact notifications, and refreshes the adapter. loadData reads mResult, so it needs initWidget
 * to have run first.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.im.adapter.ChatHistoryAdapter;
import com.galdarix.intelligent_community.widget.recycleview.DividerItemDecoration;
import com.orhanobut.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryActivity extends TitleBarActivity {
    @BindView(R.id.rv_chat_history)
            RecyclerView mChatHistoryRv;
    private List<Message> mMessages;
    private ChatHistoryAdapter mHistoryAdapter;

    /**
     * Because the field is static, every instance shares it and it stays set after the screen
     * closes; each initWidget call replaces it.
     */
    public static SearchConversationResult mResult;

    @Override
    public void initWidget() {
        setTitleBarText("聊天记录");
        mResult = getIntent().getParcelableExtra("searchConversationResult");
        mChatHistoryRv.setLayoutManager(new LinearLayoutManager(mContext));
        mChatHistoryRv.addItemDecoration(new DividerItemDecoration(this, 1));
        mMessages = new ArrayList<>();
        // mMessages is still empty when it is handed to the adapter; loadData fills it later and
        // calls notifyDataSetChanged.
        mHistoryAdapter = new ChatHistoryAdapter(mContext, mMessages, mResult);
        mChatHistoryRv.setAdapter(mHistoryAdapter);
    }

    @Override
    public void loadData() {
        // mResult and its conversation must be non-null. The conversation's type and target id
        // select the messages, and the request returns at most 50.
        RongIMClient.getInstance().getLatestMessages(mResult.getConversation().getConversationType(), mResult.getConversation().getTargetId(), 50, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
                Logger.d(messageList.size());
                // An empty result keeps the previous list, and a non-empty one replaces it. For
                // example, 50 messages that include 3 group notifications and 2 contact
                // notifications leave 45 in mMessages.
                if (messageList.size() > 0) {
                    mMessages.clear();
                    // The loop reads a copy of the returned list and adds only the kept messages
                    // to mMessages.
                    List<Message> mCacheMessage = new ArrayList<Message>();
                    mCacheMessage.addAll(messageList);
                    for (int i = 0; i < mCacheMessage.size(); i++) {
                        if(mCacheMessage.get(i).getContent() instanceof GroupNotificationMessage){continue;}
                        if(mCacheMessage.get(i).getContent() instanceof ContactNotificationMessage){continue;}
                        mMessages.add(mCacheMessage.get(i));
                    }
                    Logger.d(mCacheMessage.size());
                }
                mHistoryAdapter.notifyDataSetChanged();
            }

            // Errors leave the list as it was, and no message is shown.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chat_his;
    }
}
