/*
 * Feeds a ViewPager from a list of fragments owned by the caller: getItem and getCount read that
 * list directly, and addItem appends to it and calls notifyDataSetChanged so the pager sees the
 * new count.
 */
package com.example.user1.myapplication.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over the given fragments; addItem appends one more page.
 */
public class PageAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so the caller's own changes to the list also change the pages and need a
     * notifyDataSetChanged as well.
     */
    private List<Fragment> fragments;

    public PageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void addItem(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
