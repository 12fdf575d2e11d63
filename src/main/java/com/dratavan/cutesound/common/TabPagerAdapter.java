/*
 * Supplies a pager with fragments from a list and, per page, an optional title from an array; the
 * constructor stores the given list and array themselves.
 */
package com.dratavan.cutesound.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each (titles may be null or shorter than the pages).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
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
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages past the end of titles, or every page when titles is null, get no title; for
        // example, three pages with two titles leave page 2 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
