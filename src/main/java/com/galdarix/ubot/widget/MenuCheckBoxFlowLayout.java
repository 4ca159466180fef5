/*
 * Adds nothing to CheckBoxFlowLayout, so it measures and wraps its children by the same row rules.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 红外电视菜单按钮的流式布局
 */
public class MenuCheckBoxFlowLayout extends CheckBoxFlowLayout {

    public MenuCheckBoxFlowLayout(Context context) {
        super(context);
    }

    public MenuCheckBoxFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
