/*
 * Inflates layout_title_bar into itself in the constructor and keeps its left image, right image
 * and title text views. Every setter forwards to one of these three, so each call changes the
 * shown bar at once.
 */
package com.galdarix.intelligent_community.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

/**
 * Title bar view: a left and a right image button (ids title_bar_left and title_bar_right, so one
 * click listener can tell them apart) around a centred title.
 */
public class TitleBar extends RelativeLayout {

    private ImageView mLeftIv;
    private ImageView mRightIv;
    private TextView mTitleTv;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, which makes the layout's views children of this bar, so the
        // findViewById calls just after it can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        mLeftIv = (ImageView) findViewById(R.id.title_bar_left);
        mRightIv = (ImageView) findViewById(R.id.title_bar_right);
        mTitleTv = (TextView) findViewById(R.id.title_bar_text);
    }

    public void setLeftDrawable(int resId) {
        mLeftIv.setImageResource(resId);
    }

    public void setRightDrawable(int resId) {
        mRightIv.setImageResource(resId);
    }

    public void setTitleBarText(String text) {
        mTitleTv.setText(text);
    }

    public void setTitleBarLeftClick(View.OnClickListener listener) {
        mLeftIv.setOnClickListener(listener);
    }

    public void setTitleBarRightClick(View.OnClickListener listener) {
        mRightIv.setOnClickListener(listener);
    }

    /**
     * Colour of the title text.
     */
    public void setTitleBarColor(int color) {
        mTitleTv.setTextColor(color);
    }

    public void setTitleBarTextTypeStyle(Typeface typeface, int style) {
        // The style, such as Typeface.BOLD, is applied on top of the given typeface.
        mTitleTv.setTypeface(typeface, style);
    }

    /**
     * size in pixels, as Resources.getDimension gives it.
     */
    public void setTitleBarTextSize(float size) {
        // COMPLEX_UNIT_PX prevents a second scaling. For example, getDimension of 18sp at a scale
        // of 2 returns 36, which is shown as 36px; passing the raw 18 here would give 18px.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
