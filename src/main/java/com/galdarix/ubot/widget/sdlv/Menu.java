/*
 * Holds the menu buttons for one list item view type. SlideAndDragListView keys its menus by
 * getMenuViewType and reads getMenuItems when it draws an opened row.
 */
package com.galdarix.ubot.widget.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种条目类型(viewType)的侧滑菜单，由若干 MenuItem 组成
 */
public class Menu {
    private boolean wannaOver;
    private boolean wannaTransparentWhileDragging;
    private int menuViewType;
    /**
     * getMenuItems returns this same list, so items added after setMenu still appear the next time
     * a row opens.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    public Menu(boolean wannaOver, boolean wannaTransparentWhileDragging, int menuViewType) {
        this.wannaOver = wannaOver;
        this.wannaTransparentWhileDragging = wannaTransparentWhileDragging;
        this.menuViewType = menuViewType;
    }

    public void addItem(MenuItem menuItem) {
        menuItems.add(menuItem);
    }

    public int getMenuViewType() {
        return menuViewType;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}
