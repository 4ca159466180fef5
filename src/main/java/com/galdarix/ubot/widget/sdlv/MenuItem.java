/*
 * A mutable button description, built with the nested Builder and read field by field when
 * SlideAndDragListView creates the buttons of an opened row.
 */
package com.galdarix.ubot.widget.sdlv;

import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮；direction 为 -1 时按钮在条目右侧（向左滑出）
 */
public class MenuItem {
    /**
     * width is the button's LinearLayout width in pixels. textSize goes to TextView.setTextSize,
     * which treats it as sp.
     */
    public int width;
    public Drawable background;
    public String text;
    public int textColor;
    public int textSize;
    /**
     * Not used for layout. It is only passed back as the last argument of onMenuItemClick.
     */
    public int direction;

    public static class Builder {
        /**
         * Every setter writes into this one instance, so build returns the same object each time,
         * and later setter calls also change items that were already built.
         */
        private MenuItem menuItem = new MenuItem();

        public Builder setWidth(int width) {
            menuItem.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            menuItem.background = background;
            return this;
        }

        public Builder setText(String text) {
            menuItem.text = text;
            return this;
        }

        public Builder setDirection(int direction) {
            menuItem.direction = direction;
            return this;
        }

        public Builder setTextColor(int textColor) {
            menuItem.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            menuItem.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return menuItem;
        }
    }
}
