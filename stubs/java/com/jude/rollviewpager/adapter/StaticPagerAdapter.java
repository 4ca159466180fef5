// Stand-in for the RollViewPager library (com.jude.rollviewpager), not served at a matching
// version: the members this app calls.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jude.rollviewpager.RollPagerView;

/**
 * One page per position from getView, no looping. A tap on a page goes to the OnItemClickListener
 * of the RollPagerView that holds the pager.
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    public abstract View getView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = getView(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = container;
                while (parent != null && !(parent instanceof RollPagerView)) {
                    parent = parent.getParent();
                }
                if (parent != null && ((RollPagerView) parent).getOnItemClickListener() != null) {
                    ((RollPagerView) parent).getOnItemClickListener().onItemClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
