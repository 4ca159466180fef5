/*
 * Adds nothing of its own: both constructors pass straight to OrderDefineView.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * “我的”页面的一行：图标加说明文字
 */
public class MeDefineView extends OrderDefineView {

    public MeDefineView(Context context) {
        super(context);
    }

    public MeDefineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
