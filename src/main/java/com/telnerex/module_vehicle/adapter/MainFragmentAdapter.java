/*
 * Supplies a ViewPager with fragments from a caller-provided list, showing no page titles. A null
 * list reports zero pages, and destroyItem keeps pages in memory.
 */
package com.telnerex.module_vehicle.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    private List<SupportFragment> fragments;
    public MainFragmentAdapter(FragmentManager fm, List<SupportFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    /**
     * Only swaps the list reference; the pager is not told about the change, so the caller has to
     * trigger a refresh.
     */
    public void setFragments(List<SupportFragment> fragments){
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();

    }

    // Fragments are kept alive instead of being destroyed.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is the empty string.
        return "";
    }
}
