/*
 * Pages through works, one detail fragment each. The works list and the fragment list are kept
 * index-aligned: the constructor and addWorks append to both, and removeWorkAt removes the same
 * index from both. Each change calls notifyDataSetChanged. getItemPosition always returns
 * POSITION_NONE, so the pager rebuilds its pages after each change.
 */
package com.dratavan.cutesound.friendcircle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratavan.cutesound.friendcircle.ui.WorksDetailFragment;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;

import java.util.ArrayList;
import java.util.List;

public class WorksPagerAdapter extends FragmentPagerAdapter {

    private List<WorksInfo> works = new ArrayList<>();
    private List<WorksDetailFragment> fragments = new ArrayList<>();

    /**
     * Each PersonalHomepageWorksListInfo is added to a WorksInfo list. A null list yields an empty
     * pager.
     */
    public WorksPagerAdapter(FragmentManager fm, List<PersonalHomepageWorksListInfo> works) {
        super(fm);
        if (works != null) this.works.addAll(works);

        for (WorksInfo work : this.works) {
            fragments.add(WorksDetailFragment.newInstance(work));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public WorksDetailFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * FragmentPagerAdapter keys its fragments by this id. Using each fragment's hashCode keeps ids
     * tied to fragment instances, not positions, so they follow items across removals.
     * Out-of-range positions get 1.
     */
    @Override
    public long getItemId(int position) {
        if (position < fragments.size()) {
            return fragments.get(position).hashCode();
        }
        return 1;
    }

    public List<WorksInfo> getWorks() {
        return works;
    }

    public void addWorks(List<PersonalHomepageWorksListInfo> workList) {
        if (workList == null || workList.isEmpty()) return;
        works.addAll(workList);

        for (WorksInfo work : workList) {
            fragments.add(WorksDetailFragment.newInstance(work));
        }

        notifyDataSetChanged();
    }

    /**
     * Positions at or beyond the size are ignored. Negative positions are not checked.
     */
    public void removeWorkAt(int position) {
        if (position >= fragments.size()) return;
        works.remove(position);
        fragments.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
