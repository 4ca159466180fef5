/*
 * Makes a GridView report the full height of all its rows, so that a scrolling parent such as a
 * ScrollView does the scrolling instead of the grid.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 一个不滚动的 GridView：放在 ScrollView 中时按全部条目的高度测量
 */
public class NoscrollGridview extends GridView {

    public NoscrollGridview(Context context) {
        super(context);
    }

    public NoscrollGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoscrollGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, because
        // the top two bits hold the mode. AT_MOST with that size lets GridView measure every row
        // and return their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
