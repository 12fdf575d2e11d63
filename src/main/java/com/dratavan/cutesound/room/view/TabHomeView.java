/*
 * Callbacks a home-tab presenter uses to report user count, tabs, banners, messages, errors and
 * empty state, and to end loading.
 */
package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface TabHomeView extends MvpView {
    void hideLoading();

    void showUserCount(long count);

    void showMessage(String message);

    void showError(Throwable t);

    void showTabs(ArrayList<TabInfo> tabInfo);

    void showBanners(List<BannerInfo> list);

    void showEmpty();
}
