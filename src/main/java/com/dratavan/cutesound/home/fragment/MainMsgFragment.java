/*
 * Hosts a two-page pager, with message (MsgFragment) and friend (FriendFragment) pages driven by a
 * MagicIndicator tab strip. The tab strip, pager and click wiring follow the same pattern as the
 * find screen. Views are bound through ButterKnife in onCreateView and released in onDestroyView,
 * and onFindViews needs them to be bound first.
 */
package com.dratavan.cutesound.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.home.adapter.ScaleTabAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class MainMsgFragment extends BaseFragment implements ScaleTabAdapter.OnItemClickListener {

    @BindView(R.id.tab)
    MagicIndicator mIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;

    private MsgFragment msgFragment;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_main_msg;
    }

    @Override
    public void onFindViews() {
        List<Fragment> fragments = new ArrayList<>();

        msgFragment = new MsgFragment();

        fragments.add(new MsgFragment());
        fragments.add(new FriendFragment());

        // Tab order must match the fragment list and titles, because a tapped position is used
        // directly as the pager index.
        List<TabInfo> tabInfos = new ArrayList<>(fragments.size());
        tabInfos.add(new TabInfo(1, "消息"));
        tabInfos.add(new TabInfo(2, "好友"));

        String[] titles = new String[]{"消息", "好友"};

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        // Uses the same 5dp navigator padding as the find screen, converted to pixels.
        commonNavigator.setRightPadding(ScreenUtil.dip2px(5));
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(5));

        ScaleTabAdapter tabAdapter = new ScaleTabAdapter(getContext(), tabInfos);
        tabAdapter.setOnItemClickListener(this);
        commonNavigator.setAdapter(tabAdapter);
        mIndicator.setNavigator(commonNavigator);

        // The limit equals the page count (2), so switching tabs never recreates either page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        viewPager.setCurrentItem(0);
        // Keeps the indicator highlight in step with pager swipes.
        ViewPagerHelper.bind(mIndicator, viewPager);
    }

    @Override
    public void onItemClick(int pos) {
        // A tab click selects the pager page at the same index.
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void initiate() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getRootLayoutId names, and keeps the Unbinder for
        // onDestroyView.
        mView = inflater.inflate(R.layout.fragment_main_msg, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, after which they must not be used.
        unbinder.unbind();
    }
}
