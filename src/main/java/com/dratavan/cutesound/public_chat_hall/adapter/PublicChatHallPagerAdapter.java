/*
 * Serves a list of fragments that the caller supplies to a ViewPager. A position indexes that list
 * directly and the count is its size, so the default empty list shows no pages.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the public chat hall's tabbed screens, one fragment each.
 */
public class PublicChatHallPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public PublicChatHallPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The caller's list is kept as it is, not copied, and the pager is refreshed at once.
        this.fragments = fragments;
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
