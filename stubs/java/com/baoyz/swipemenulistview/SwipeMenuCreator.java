// Stand-in for SwipeMenuListView's menu creator (com.baoyz.swipemenulistview, not on Maven
// Central): fills the menu that a swiped row shows.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
