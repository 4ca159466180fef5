/*
 * Serves fragments from a caller-owned list by index; the list is held by reference, so its size
 * at each getCount call sets the page count.
 */
package com.galdarix.intelligent_community.models.serviceorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the service-order screen, one fragment per tab, in the order of the list.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance; FragmentPagerAdapter asks for it only when no fragment
        // for that position is already attached.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
