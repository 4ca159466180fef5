/*
 * A FrameLayout that only forwards its two constructors, so it measures and lays out its children
 * exactly as FrameLayout does.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可侧滑出菜单的列表行容器（授权列表记录当前展开的一行）
 */
public class SwipeDragLayout extends FrameLayout {

    public SwipeDragLayout(Context context) {
        super(context);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
