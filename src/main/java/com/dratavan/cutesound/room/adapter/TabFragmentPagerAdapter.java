/*
 * Pages one RoomSubFragment per TabInfo. All fragments are created up front in the constructor and
 * kept in a position-keyed SparseArray, which getItem serves from. Page titles come from each
 * tab's name.
 */
package com.dratavan.cutesound.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.dratavan.cutesound.room.view.RoomSubFragment;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<TabInfo> tabs;
    private SparseArray<Fragment> fragmentCache;

    public TabFragmentPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
        super(fm);
        this.tabs = tabs;
        this.fragmentCache = new SparseArray<>();
        // Because creation happens here, getItem returns the same fragment instance for a position
        // each time it is asked, rather than a new one.
        for (int i = 0; i < tabs.size(); i++) {
            this.fragmentCache.put(i, RoomSubFragment.newInstance(tabs.get(i)));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the tabs list on each call, not from the fragment cache.
        return tabs.get(position).getName();
    }
}
