/*
 * Adds nothing to View: both constructors pass straight through, so it acts as a plain View.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 插座绑定页底部的进度控件（绑定页 ChaKongerBoundActivity 使用）
 */
public class BoundProgressView extends View {

    public BoundProgressView(Context context) {
        super(context);
    }

    public BoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
