/*
 * Hosts a two-page pager, with discovery (HomeHallFragment) and guild (FamilyFragment) pages
 * driven by a MagicIndicator tab strip, plus buttons for customer service and a guild guide.
 * onCreateView inflates the layout and binds views through ButterKnife. onFindViews uses those
 * views, so it must run after they are bound. Selecting the guild page shows the family button,
 * refreshes the guild fragment and logs a statistic event. Showing this fragment again also
 * refreshes the guild fragment. The views are released in onDestroyView.
 */
package com.dratavan.cutesound.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;
import com.dratavan.cutesound.family.view.plaza.FamilyFragment;
import com.dratavan.cutesound.home.adapter.ScaleTabAdapter;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.ArrayList;
import java.util.List;

public class MainFindFragment extends BaseFragment implements ScaleTabAdapter.OnItemClickListener {

    /**
     * 嵌套公会fragment
     */
    private FamilyFragment familyFragment;

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.find_tab)
    MagicIndicator mFindIndicator;
    @BindView(R.id.find_viewPager)
    ViewPager findViewPager;
    @BindView(R.id.family_btn)
    View familyBtn;
    @BindView(R.id.kf_btn)
    ImageView kfBtn;
    @BindView(R.id.help_btn)
    ImageView helpBtn;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_main_find;
    }

    @Override
    public void onFindViews() {
        List<Fragment> fragments = new ArrayList<>();

        // The same instance is added to the pager and kept in the field, so refresh calls reach
        // the page the user actually sees.
        familyFragment = new FamilyFragment();

        fragments.add(new HomeHallFragment());
        fragments.add(familyFragment);

        // Tab order must match the fragment order and the titles. ScaleTabAdapter reports a tapped
        // position, and onItemClick uses it directly as the pager index.
        List<TabInfo> tabInfos = new ArrayList<>(fragments.size());
        tabInfos.add(new TabInfo(1, "发现"));
        tabInfos.add(new TabInfo(2, "公会"));

        String[] titles = new String[]{"发现", "公会"};

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        // A 5dp padding on both sides is converted to pixels for the navigator.
        commonNavigator.setRightPadding(ScreenUtil.dip2px(5));
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(5));

        ScaleTabAdapter tabAdapter = new ScaleTabAdapter(mContext, tabInfos);
        tabAdapter.setOnItemClickListener(this);
        commonNavigator.setAdapter(tabAdapter);
        mFindIndicator.setNavigator(commonNavigator);

        // The limit equals the page count (2), so neither page is destroyed when the user switches
        // tabs.
        findViewPager.setOffscreenPageLimit(fragments.size());
        findViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        findViewPager.setCurrentItem(0);
        findViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the guild page. Any other position hides the family button.
                if (position == 1) {
                    familyBtn.setVisibility(View.VISIBLE);
                    if (familyFragment != null)
                        familyFragment.refresh();
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_UNION, "公会广场");
                } else {
                    familyBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the indicator to the pager so that swipes move the tab highlight.
        ViewPagerHelper.bind(mFindIndicator, findViewPager);

        kfBtn.setOnClickListener(v -> {
            // Customer service is contacted only after the user confirms the tip dialog. On
            // confirm, the user is set up first, and then the request is sent with "公会" as its
            // source. The subscription has no result or error handler.
            getDialogManager().showOkCancelDialog(getString(R.string.label_text_service_tips)
                    , new CommonDialog2.OkCancelCallback() {
                        @Override
                        public void onConfirm() {
                            CustomerServerModel.getInstance().setUpUser();
                            CustomerServerModel.getInstance()
                                    .contactCustomerServer("", "公会", null)
                                    .subscribe();
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_CUSTOMER_SERVICE, "公会-客服");
                        }

                        @Override
                        public void onCancel() {
                            OkCancelCallbackHelper.registerCallback(this);
                        }
                    });
        });

        helpBtn.setOnClickListener(v -> {
            // Opens the guild instruction page in a web view and logs a guide statistic.
            CommonWebViewActivity.start(mContext, UriProvider.getFamilyInstructionUrl());
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_UNION_GUIDE, "公会指南");
        });

    }

    @Override
    public void onItemClick(int pos) {
        findViewPager.setCurrentItem(pos);
    }

    @Override
    public void initiate() {
        // Sets the placeholder's height to the status bar height and pads its top by the same
        // amount.
        int statusBarHeight = TitleBar.getStatusBarHeight();
        statusBar.getLayoutParams().height = statusBarHeight;
        statusBar.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getRootLayoutId returns, then binds the annotated fields
        // to it.
        mView = inflater.inflate(R.layout.fragment_main_find, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so the fields must not be used after this point.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the guild page whenever this fragment becomes visible again, whichever tab is
        // current.
        if (!hidden && familyFragment != null) {
            familyFragment.refresh();
        }
    }
}
