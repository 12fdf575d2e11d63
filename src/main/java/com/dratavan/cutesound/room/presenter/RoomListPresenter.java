/*
 * Loads pages of rooms for one tab and passes them to a RoomListView. A page counter is shared
 * across calls, and each successful load moves it to the next page. A tabId of -1 uses the
 * home-data request and shows its hotRooms; any other id uses the per-tab request. A refresh
 * resets the counter to 1, and an empty first page is shown as a load error rather than as an
 * empty list.
 */
package com.dratavan.cutesound.room.presenter;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.room.view.RoomListView;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomListPresenter extends BaseMvpPresenter<RoomListView> {

    /**
     * Next page to request. It is 0 until the first refresh sets it to 1, and it only advances
     * after a success while the view is attached, so a failed load asks for the same page again.
     */
    private int page;

    public void loadRooms(int tabId, boolean refresh) {
        if (refresh) page = 1;

        // -1 is the id that RoomFragment and RoomPresenter give to the prepended "热门" tab, so that
        // tab is served from the home feed instead of a tab query.
        if (tabId == -1) {
            HomeModel.get().getHomeData(page, 20)
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<HomeInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onSuccess(HomeInfo info) {
                            if (mMvpView != null) {
                                // Only a refresh with nothing to show counts as an error; an empty
                                // later page is still passed to showRooms with refresh false.
                                if (refresh && (info == null || info.hotRooms == null || info.hotRooms.isEmpty())) {
                                    mMvpView.showLoadError();
                                } else {
                                    mMvpView.showRooms(info.hotRooms, refresh);
                                }
                                // For example, a refresh requests page 1 with 20 per page, success
                                // sets page to 2, and the next non-refresh call asks for page 2.
                                page++;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mMvpView != null) {
                                mMvpView.showLoadError();
                            }
                            // The toast is shown whether or not the view is still attached.
                            ToastUtil.show(e.getMessage());
                        }
                    });
        } else {
            // Same paging as the hot-tab branch, but rooms are requested by the tab's own id.
            HomeModel.get().getMainDataByTab(tabId, page, 20)
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<List<HomeRoom>>() {
                        @Override
                        public void onSubscribe(Disposable d) { }

                        @Override
                        public void onSuccess(List<HomeRoom> list) {
                            if (mMvpView != null) {
                                if (refresh && (list == null || list.isEmpty())) {
                                    mMvpView.showLoadError();
                                } else {
                                    mMvpView.showRooms(list, refresh);
                                }
                                page++;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mMvpView != null) {
                                mMvpView.showLoadError();
                            }
                            ToastUtil.show(e.getMessage());
                        }
                    });
        }
    }
}
