/*
 * Hosts a vertically paging ViewPager whose pages come from FCPagerAdapter on the child fragment
 * manager. Views are bound in onFindViews and unbound after super.onDestroyView. Visibility hints
 * and activity results reach the current page's fragment when the pager and adapter exist, and
 * hidden changes are always passed to it. The is_first_show_guide preference is set false and the
 * activity's guide is hidden once any page other than the first is selected, and the preference is
 * also set false when this fragment is destroyed.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.content.Intent;
import android.util.SparseArray;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.friendcircle.adapter.FCPagerAdapter;
import com.dratavan.cutesound.friendcircle.widget.PageChangeHelper;
import com.dratavan.cutesound.friendcircle.widget.VerticalViewPager;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

public class FCFragment extends BaseFragment {
    Unbinder unbinder;
    private FCPagerAdapter adapter;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    public static SparseArray<String> titles = new SparseArray<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc;
    }

    @Override
    public void initiate() {
        viewPager.setVertical(true);
        viewPager.setAdapter(adapter = new FCPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeHelper.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to any page after the first counts as the guide being seen; the cast
                // requires this fragment to be hosted by MainActivity.
                if (position != 0) {
                    SharedPreferenceUtils.put("is_first_show_guide",false);
                    ((MainActivity)getActivity()).hideGuide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        SharedPreferenceUtils.put("is_first_show_guide",false);
        super.onDestroy();
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls viewPager, so nothing may touch it after this point.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint can be called before the views or adapter exist, so forwarding is
        // skipped until the activity, pager and adapter are all present.
        if (getActivity() != null && viewPager != null && adapter != null) {
            adapter.getFragment(viewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        adapter.getFragment(viewPager.getCurrentItem()).onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null && viewPager != null && adapter != null) {
            // Only the current page's fragment receives the result; other pages never see it.
            adapter.getFragment(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

}
