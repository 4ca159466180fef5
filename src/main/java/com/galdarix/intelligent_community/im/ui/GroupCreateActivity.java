/*
 * Title-bar screen whose hooks are all empty; bindLayout returns 0 rather than a layout resource
 * id.
 */
package com.galdarix.intelligent_community.im.ui;

import com.galdarix.intelligent_community.base.TitleBarActivity;

public class GroupCreateActivity extends TitleBarActivity {

    @Override
    public void initWidget() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return 0;
    }
}
