/*
 * A callback that adds buttons to an empty SwipeMenu each time the opened row is drawn.
 */
package com.galdarix.ubot.widget.swiplistview;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
