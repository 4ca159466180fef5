/*
 * An ordered list of SwipeMenuItem buttons that a SwipeMenuCreator fills. SwipeMenuListView makes
 * a new one each time it draws the opened row.
 */
package com.galdarix.ubot.widget.swiplistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由若干 SwipeMenuItem 组成
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
