/*
 * Hosts a two-tab pager: a tab strip of scaling titles over a view pager whose page 0 is an
 * FCFragment and page 1 is a CVFollowFragment. Views are bound in onCreateView and released in
 * onDestroyView, and initiate builds the tab strip and the pager from those bound views. A
 * page-change listener copies the selected index into currentPage. onHiddenChanged and
 * onActivityResult consult currentPage before passing anything to the first page's fragment.
 * Landing on the second tab, or tapping it again while it is already shown, records a statistics
 * event.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.friendcircle.widget.CVViewPager;
import com.dratavan.cutesound.room.adapter.FragmentListPagerAdapter;
import com.dratavan.cutesound.ui.widget.title.ScaleTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class CuteVoiceFragment extends BaseFragment {

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    CVViewPager viewPager;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * Kept so visibility changes and activity results can be handed to the first page's fragment.
     */
    private FCFragment fcFragment;
    /**
     * Mirrors the pager's selected index, where 0 is fcFragment and 1 is the follow page; its
     * default of 0 matches the initial selection, because setCurrentItem(0) runs before the
     * listener that updates it is attached.
     */
    private int currentPage;

    @Override
    public void initiate() {
        // The same height is applied both as the view's height and as its top padding, so the
        // placeholder fills exactly the system status bar area.
        final int statusBarHeight = TitleBar.getStatusBarHeight();
        statusBar.getLayoutParams().height = statusBarHeight;
        statusBar.setPadding(0, statusBarHeight, 0, 0);

        final String[] tabTitles = new String[]{"推荐", "关注"};
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Each tab index matches a pager index: title 0 maps to fcFragment and title 1 to
        // CVFollowFragment, so the order of tabTitles and the order of the fragments list must
        // stay in step.
        final CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView commonPagerTitleView = new ScaleTitleView(context);
                commonPagerTitleView.setText(tabTitles[index]);
                commonPagerTitleView.setSelectedColor(Color.WHITE);
                commonPagerTitleView.setNormalColor(context.getResources().getColor(R.color.white_transparent_50));
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                commonPagerTitleView.setMinScale(0.7F);
                commonPagerTitleView.getPaint().setFakeBoldText(true);

                commonPagerTitleView.setOnClickListener(v -> {
                    // The event fires here only when the second tab is tapped while already
                    // selected; a switch onto it is logged by onPageSelected instead, so a single
                    // tap never records the event twice.
                    if (index == 1 && viewPager.getCurrentItem() == index) {
                        StatisticManager.Instance().onEvent("sound_work_my_follow", "我的关注");
                    }
                    viewPager.setCurrentItem(index);
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed-size underline 6dp wide and 4dp tall with 2dp rounded ends, drawn in
                // white under the selected title.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 6.0));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        };
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(15));
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        final List<Fragment> fragments = new ArrayList<>(2);

        fcFragment = new FCFragment();
        fragments.add(fcFragment);

        fragments.add(new CVFollowFragment());

        // Child fragment manager, so the pages belong to this fragment and are not part of the
        // activity's own fragment list.
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Links the tab strip to the pager so swipes move the indicator and tab taps, through
        // setCurrentItem, move the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (position == 1) {
                    StatisticManager.Instance().onEvent("sound_work_my_follow", "我的关注");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_cute_voice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getRootLayoutId; binding has to follow that so
        // the annotated fields point into the new view tree.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown and clears the bound fields, so no view reference outlives
        // the destroyed view tree.
        unbinder.unbind();
    }

    // Forwards the visibility to fcFragment while it is the current page.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (fcFragment != null && fcFragment.isVisible() && currentPage == 0) {
            fcFragment.setUserVisibleHint(!hidden);
        }
    }

    /**
     * The result is forwarded only while fcFragment is on screen and is the selected page;
     * otherwise only the base handling runs and the first page never sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fcFragment != null && fcFragment.isVisible() && currentPage == 0) {
            fcFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
