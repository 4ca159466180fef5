/*
 * Conversation list screen: it inflates activity_conversation_list and sets the title bar text,
 * and it loads no data and adds no listeners of its own.
 */
package com.galdarix.intelligent_community.im.ui;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;

public class ConversationListActivity extends TitleBarActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_conversation_list;
    }

    @Override
    public void initWidget() {
        setTitleBarText("会话列表");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }
}
