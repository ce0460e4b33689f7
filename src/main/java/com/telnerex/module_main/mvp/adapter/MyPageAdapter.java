/*
 * Feeds a ViewPager from two parallel lists: fragmentList supplies the pages and the page count,
 * and titles supplies the tab title at the same position.
 */
package com.telnerex.module_main.mvp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pager over prebuilt fragments with their tab titles, in the same order. */
public class MyPageAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragmentList;

    public MyPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
        // Both lists are stored as given, so later changes to them are seen by the adapter.
        super(fm);
        this.titles = titles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragmentList alone, so titles must be at least as long or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
