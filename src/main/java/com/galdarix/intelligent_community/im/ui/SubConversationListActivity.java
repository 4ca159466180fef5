/*
 * Hosts a conversation list screen whose title depends on the launching intent's data URI. When
 * that URI carries a type query parameter equal to system, the title is set to the system-messages
 * label; otherwise the title is left unchanged.
 */
package com.galdarix.intelligent_community.im.ui;

import android.content.Intent;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;

import io.rong.imlib.model.Conversation;

/**
 * 聊天记录列表，例如：系统消息
 */

public class SubConversationListActivity extends TitleBarActivity {
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private String title;

    @Override
    public void initWidget() {
        Intent intent = getIntent();
        // Guards against both a missing URI and a missing parameter, since getQueryParameter
        // returns null when the key is absent.
        if (intent.getData() != null) {
            String type = intent.getData().getQueryParameter("type");

            if (type != null) {
                if (type.equals("system")) {
                    setTitleBarText("系统消息");
                }
            }

        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subconversation_list;
    }
}
