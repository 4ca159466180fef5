/*
 * Adds no drawing of its own: both constructors hand straight to ImageView, so it lays out and
 * draws exactly like an ImageView.
 */
package com.galdarix.intelligent_community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片按钮
 */
public class CircleTextImageView extends ImageView {

    public CircleTextImageView(Context context) {
        super(context);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
