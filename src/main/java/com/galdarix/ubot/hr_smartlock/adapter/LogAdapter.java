/*
 * Feeds a pager with fragments and their tab titles, taken from two parallel lists supplied by the
 * caller. The page count comes from the fragment list alone, so the titles list needs at least as
 * many entries or getPageTitle throws.
 */
package com.galdarix.ubot.hr_smartlock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 门锁日志页：开锁记录、警告信息两个标签页
 */
public class LogAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public LogAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
