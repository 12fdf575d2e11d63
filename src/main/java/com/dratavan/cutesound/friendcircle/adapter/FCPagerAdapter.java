package com.dratavan.cutesound.friendcircle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dratavan.cutesound.friendcircle.ui.FCMainFragment;

/**
 * The endless vertical feed of 萌圈: page n is an FCMainFragment for position n, which loads a
 * random work (and keeps it for that position). getFragment gives the page's fragment, made on
 * demand when the pager has not built it yet.
 */
public class FCPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<FCMainFragment> fragments = new SparseArray<>();

    public FCPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public FCMainFragment getFragment(int position) {
        FCMainFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = FCMainFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore the pager brings back its own fragment for the position.
        Object item = super.instantiateItem(container, position);
        if (item instanceof FCMainFragment) {
            fragments.put(position, (FCMainFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
