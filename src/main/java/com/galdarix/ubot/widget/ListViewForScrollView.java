/*
 * Adds nothing to MyListView, so it inherits that class's measuring of the full height of all
 * items inside a ScrollView.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 中显示全部条目的 ListView
 */
public class ListViewForScrollView extends MyListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
