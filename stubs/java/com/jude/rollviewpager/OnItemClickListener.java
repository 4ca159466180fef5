// Stand-in for the RollViewPager library (com.jude.rollviewpager), not served at a matching
// version: the members this app calls.
package com.jude.rollviewpager;

/**
 * A tap on a page; position is the real (data) position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
