/*
 * Hosts a tabbed pager of room lists with a title indicator. The tab list comes from the home
 * model, falls back to a default list, and is replaced by a fixed list when the check config is
 * on; otherwise a hot tab with id -1 is put first. The indicator titles and the pager share the
 * same list, so they are bound together. The page named by the "page_type" intent extra is opened
 * first.
 */
package com.dratavan.cutesound.room.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.room.adapter.MagicTabTitleAdapter;
import com.dratavan.cutesound.room.adapter.TabFragmentPagerAdapter;
import com.dratavan.cutesound.room.presenter.RoomSubPresenter;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间列表主页
 */
@CreatePresenter(RoomSubPresenter.class)
public class RoomSubActivity extends BaseMvpActivity<RoomSubView, RoomSubPresenter> implements MagicTabTitleAdapter.ItemClickListener,RoomSubView {

    @BindView(R.id.mi_room_sub_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.vp_room_list)
    ViewPager mVpRoomList;
    /**
     * Tabs shared by the title adapter and the pager adapter; both are built from it in setupTabs.
     */
    private ArrayList<TabInfo> tabList;
    /**
     * Index of the page shown at start, taken from the "page_type" extra and 0 when no tab
     * matches.
     */
    private int currentIndex = 0;



    /**
     * save tab list when this activity is destroyed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // only cache tab list when it is not empty.
        if (!CollectionUtils.isEmpty(tabList)) {
            outState.putParcelableArrayList("main_tab_list", tabList);
        }
    }

    /**
     * restore the cached tab list.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the restored list replaces the field after
        // setupTabs has built the pager from the freshly loaded tabs.
        if (savedInstanceState != null) {
            tabList = savedInstanceState.getParcelableArrayList("main_tab_list");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_sub);
        ButterKnife.bind(this);
        setupTabs();



    }

    private void setupTabs() {
        mIvBack.setOnClickListener(v -> finish());
        tabList = HomeModel.get().getmTabInfoList();
        // With no tabs from the model, the default list is used.
        if (CollectionUtils.isEmpty(tabList)) {
            tabList = TabInfo.getMsTabDefaultList();
        }
        String hotTabName = getString(R.string.hot);
        // With the check config on, the fixed tab list replaces any loaded one, and the hot tab is
        // not added.
        if (BasicConfig.INSTANCE.isCheck()) {
            //上架版本，默认使用写死的tab
            tabList = TabInfo.getTabCheckVersion();
        } else {
            // The hot tab is added only when the first tab's name differs from the hot string, so
            // a list already starting with it keeps a single copy.
            if (tabList.size() > 0 && !tabList.get(0).getName().equals(hotTabName)) {
                //add hot tab manually
                TabInfo tabInfo = new TabInfo(-1, hotTabName, "https://img.cdn.example/remen_tag_icon.png");
                // Inserting at index 0 shifts every other tab right by one, so the title and pager
                // positions stay in step.
                tabList.add(0, tabInfo);
            }
        }
        // init magic indicator
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Titles are taken from the same list in the same order as the pager pages, so a title's
        // index is its page index.
        MagicTabTitleAdapter titleAdapter = new MagicTabTitleAdapter(context, tabNames(tabList));
        titleAdapter.setItemClickListener(this);
        commonNavigator.setAdapter(titleAdapter);
        mIndicator.setNavigator(commonNavigator);
        // init view pager
        mVpRoomList.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), tabList));
        // The offscreen limit equals the tab count, so every tab's fragment is kept alive once
        // created instead of being rebuilt on swipe.
        mVpRoomList.setOffscreenPageLimit(tabList.size());
        // bind magic indicator and view pager
        MagicIndicatorHelper.bind(mIndicator, mVpRoomList);
        if (getIntent() != null) {
            // For example, with tabs hot, A and B and a "page_type" of "B", the pager opens at
            // index 2; an unknown or missing name gives 0.
            currentIndex = indexOfTab(getIntent().getStringExtra("page_type"), tabList);
        } else {
            currentIndex = 0;
        }

        Log.e("test","index = " + currentIndex);
        mVpRoomList.setCurrentItem(currentIndex);
    }

    private int indexOfTab(String tabName, List<TabInfo> tabInfos) {
        // Matches on exact name and returns the first hit; a null name matches nothing, so the
        // result falls back to 0.
        for (int i = 0; i < tabInfos.size(); i++) {
            TabInfo tabInfo = tabInfos.get(i);
            if (tabInfo.getName().equals(tabName)) return i;
        }
        return 0;
    }

    /**
     * Builds the indicator titles in tab order.
     */
    private List<String> tabNames(List<TabInfo> tabInfos) {
        List<String> list = new ArrayList<>();
        for (TabInfo tabInfo : tabInfos) {
            list.add(tabInfo.getName());
        }
        return list;
    }

    @Override
    public void onItemClick(int index) {
        // A title tap moves the pager to the same index, since titles and pages share one order.
        mVpRoomList.setCurrentItem(index);
    }
}
