/*
 * A mutable description of one swipe-menu button, read through its getters when SwipeMenuListView
 * builds the opened row.
 */
package com.galdarix.ubot.widget.swiplistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {
    private Drawable background;
    /**
     * The button width in pixels for LinearLayout. The default of 0 gives the button no width.
     */
    private int width;
    private String title;
    /**
     * Passed to TextView.setTextSize, so the value is in sp. The default of 0 gives zero-size
     * text.
     */
    private int titleSize;
    /**
     * A packed ARGB colour. The default of 0 is fully transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
