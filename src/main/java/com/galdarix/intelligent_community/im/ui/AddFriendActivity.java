/*
 * Title-bar screen for adding friends: it sets the title, uses activity_add_friend as its layout,
 * and leaves data loading and listeners empty.
 */
package com.galdarix.intelligent_community.im.ui;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;

public class AddFriendActivity extends TitleBarActivity {
    @Override
    public void initWidget() {
        setTitleBarText("添加好友");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_friend;
    }
}
