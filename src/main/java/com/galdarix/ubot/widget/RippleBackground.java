/*
 * A RelativeLayout whose two constructors only pass through, so it lays out its children exactly
 * as RelativeLayout does.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 插座绑定页的水波纹背景容器（绑定页 ChaKongerBoundActivity 使用）
 */
public class RippleBackground extends RelativeLayout {

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
