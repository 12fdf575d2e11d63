/*
 * Hosts the home room screen. It holds a status-bar spacer, an auto-playing banner, and a tab
 * indicator over a ViewPager of RoomListFragment pages, plus toolbar buttons for search and for
 * entering or creating the user's own room. Tabs come from the list HomeModel returns when it is
 * non-empty, otherwise from RoomPresenter.loadTabs, and showTabs rebuilds the pager. Banners load
 * in initiate and again on resume while the banner adapter is empty. The create-room button checks
 * certification first and may show a dialog before calling enterOrCreateRoom, whose results return
 * through the TabHomeView callbacks.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.ConfirmDialogHelper;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.home.adapter.BannerPagerAdapter;
import com.dratavan.cutesound.room.adapter.FragmentListPagerAdapter;
import com.dratavan.cutesound.room.adapter.MagicTabIndicatorAdapter;
import com.dratavan.cutesound.room.presenter.RoomPresenter;
import com.dratavan.cutesound.room.widget.RoomBannerHintView;
import com.dratavan.cutesound.ui.search.SearchActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.Banner;
import com.dratavan.cutesound.ui.widget.RectLayout;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(RoomPresenter.class)
public class RoomFragment extends BaseMvpFragment<TabHomeView, RoomPresenter> implements View.OnClickListener, MagicTabIndicatorAdapter.TabClickListener, TabHomeView {

    @BindView(R.id.iv_toolbar_room_pager_search)
    ImageView searchIcon;
    @BindView(R.id.iv_toolbar_room_pager_home)
    ImageView homeIcon;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;
    @BindView(R.id.banner_layout)
    RectLayout mBannerLayout;
    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.status_bar)
    View mStatusBar;

    private FragmentListPagerAdapter pagerAdapter;
    private BannerPagerAdapter bannerAdapter;
    private MagicTabIndicatorAdapter tabAdapter;
    /**
     * Tabs in page order; the indicator and the pager are both built from this list, so tab index
     * and page index match.
     */
    private ArrayList<TabInfo> tabs;

    @Override
    public void onFindViews() {
        // The spacer gets the status-bar height both as its height and as top padding.
        int statusHeight = TitleBar.getStatusBarHeight();
        mStatusBar.getLayoutParams().height = statusHeight;
        mStatusBar.setPadding(0, statusHeight, 0, 0);
        initBanner();
        // This is the list getmTabInfoList returns; the hot tab below is inserted into that same
        // list object.
        tabs = HomeModel.get().getmTabInfoList();
        String hot = getString(R.string.hot);
        // Prepends a hot tab with id -1 when the list is non-empty and does not already start with
        // it, as RoomPresenter.loadTabs does. A null or empty list leaves tab loading to onResume.
        if (tabs != null && tabs.size() > 0 && !tabs.get(0).getName().equals(hot)) {
            TabInfo rec = new TabInfo(-1, hot, "https://img.media-host.example/home_tab_popular.png");
            tabs.add(0, rec);
        }
        if (!CollectionUtils.isEmpty(tabs)) initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the create-room button for users that AvRoomDataManager reports as super admin;
        // this is checked on every resume.
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            homeIcon.setVisibility(View.GONE);
        } else {
            homeIcon.setVisibility(View.VISIBLE);
        }
        // Banners are fetched again only while the adapter holds none, for example after a failed
        // first load.
        if (bannerAdapter != null && bannerAdapter.getCount() == 0) {
            getMvpPresenter().loadBanners();
        }
        // Tabs are requested only while none are known; showTabs fills them in.
        if (CollectionUtils.isEmpty(tabs)) {
            getMvpPresenter().loadTabs();
        }
    }

    private void initBanner() {
        // Hint dots are drawn in opaque white and half-transparent white.
        banner.setHintView(new RoomBannerHintView(mContext, 0xFFffffff, 0x80ffffff));
        bannerAdapter = new BannerPagerAdapter(new ArrayList<>(), getActivity());
        banner.setAdapter(bannerAdapter);
        // The banner auto-plays every 3000 ms and takes 500 ms per page change.
        banner.setPlayDelay(3000);
        banner.setAnimationDurtion(500);
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        // Fragments that the child fragment manager already holds, for example after recreation,
        // are reused instead of created again. Otherwise one RoomListFragment is made per tab from
        // its id.
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            for (TabInfo tab : tabs) {
                fragments.add(RoomListFragment.newInstance(tab.getId()));
            }
        } else {
            fragments = getChildFragmentManager().getFragments();
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tabAdapter = new MagicTabIndicatorAdapter(getContext(), tabs);
        tabAdapter.setTabClickListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10f));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10f));
        commonNavigator.setAdapter(tabAdapter);
        mIndicator.setNavigator(commonNavigator);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps every page alive off screen, so with 5 tabs the limit is 5 and switching tabs does
        // not rebuild pages.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Always starts on the first page, which is the hot tab when it was prepended.
        mViewPager.setCurrentItem(0);
        // Links the indicator and the pager so swipes and tab clicks stay in step.
        MagicIndicatorHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onTabClick(int index) {
        int count = mViewPager.getChildCount();
        // Selects the page at the clicked index.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onSetListener() {
        searchIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position != mViewPager.getChildCount() - 2) {
                    int count = mViewPager.getChildCount();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The page whose position equals the pager's child view count minus one is treated
                // as the new-user page and logged when selected.
                if (position == mViewPager.getChildCount() - 1) { // 萌新页
                    StatUtil.onEvent("newuser_click", "首页_萌新按钮");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_toolbar_room_pager_search) {
            SearchActivity.start(mContext);
        } else if (id == R.id.iv_toolbar_room_pager_home) {
            // Logs a statistic before starting the create-room flow.
            StatisticManager.Instance().onEvent("create_room", "创建房间");
            onCreateRoomClick();
        }
    }

    private void onCreateRoomClick() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached user, or a certified one, goes straight to enterOrCreateRoom behind a
        // progress message.
        if (userInfo == null || userInfo.isCertified()) {
            showMessage("请稍后...");
            getMvpPresenter().enterOrCreateRoom();
            return;
        }
        // For an uncertified user the certification type decides. Type 1 shows a dialog whose only
        // action opens the real-name page, so no room is made. Type 2 offers the same page, but
        // cancelling still goes on to enterOrCreateRoom. Any other value goes on without a dialog.
        switch (CertificationModel.get().getCertificationType()) {
            case 1:
                getDialogManager().showConfirmDialogWithOk(buildCertificationTip(),
                        getString(R.string.go_to_certification),
                        new CommonDialog2.OkCancelAdapter() {
                            @Override
                            public void onConfirm() {
                                CommonWebViewActivity.start(getContext(),
                                        UriProvider.getMengshengRealNamePage());
                            }
                        });
                break;
            case 2:
                getDialogManager().showConfirmDialogWithOk(buildCertificationTip(),
                        getString(R.string.go_to_certification),
                        new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onConfirm() {
                                CommonWebViewActivity.start(getContext(),
                                        UriProvider.getMengshengRealNamePage());
                            }

                            @Override
                            public void onCancel() {
                                showMessage("请稍后...");
                                getMvpPresenter().enterOrCreateRoom();
                            }
                        });
                break;
            default:
                showMessage("请稍后...");
                getMvpPresenter().enterOrCreateRoom();
                break;
        }
    }

    @NonNull
    private SpannableStringBuilder buildCertificationTip() {
        String certification = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(certification);
        // Colors the last four characters of the tip; a 20-character string gets the span over
        // indexes 16 to 20.
        spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_725bfe)), certification.length() - 4, certification.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initiate() {
        // Banners load once here; onResume tries again while the adapter stays empty.
        getMvpPresenter().loadBanners();
    }

    @Override
    public void showMessage(String message) {
        // This progress dialog is the one that hideLoading, and showError through it, dismiss.
        getDialogManager().showProgressWithMessage(getActivity(), message);
    }

    @Override
    public void hideLoading() {
        getDialogManager().dismiss();
    }

    @Override
    public void showUserCount(long uid) {
        // Opens AVRoomActivity for the room of uid; RoomPresenter calls this once it knows which
        // room to enter.
        AVRoomActivity.enterRoom(getActivity(), uid);
    }

    @Override
    public void showError(Throwable throwable) {
        // The progress dialog is dismissed first, whatever the error.
        hideLoading();

        // PmRoomLimitException gets an error dialog; any other error is toasted with its message.
        if (throwable instanceof PmRoomLimitException) {
            ConfirmDialogHelper.showErrorDialog(getDialogManager(), throwable, null);
            return;
        }
        toast(throwable.getMessage());
    }

    @Override
    public void showBanners(List<BannerInfo> bannerList) {
        // Shows the banner area again after showEmpty has hidden it.
        mBannerLayout.setVisibility(View.VISIBLE);
        bannerAdapter.setBanners(bannerList);
    }

    @Override
    public void showEmpty() {
        mBannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTabs(ArrayList<TabInfo> tabList) {
        // Replaces the tab list and rebuilds the indicator and pager; loadTabs reaches this both
        // on success and on failure.
        tabs = tabList;
        initTabs();
    }
}
