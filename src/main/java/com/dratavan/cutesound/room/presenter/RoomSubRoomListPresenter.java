/*
 * Pages rooms for a sub-tab into a RoomSubRoomView and picks the source by tab name. A tab named
 * "热门" loads recommendRooms from the home data; any other tab loads by its id. Both sources share
 * one page counter, which a refresh resets to 1 and each success advances.
 */
package com.dratavan.cutesound.room.presenter;

import com.dratavan.cutesound.room.view.RoomSubRoomView;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomSubRoomListPresenter extends AbstractMvpPresenter<RoomSubRoomView> {

    /**
     * Shared by both sources, so a non-refresh call after switching tabs continues from the page
     * number the previous tab reached.
     */
    private int page = 1;

    public void loadRooms(TabInfo tab, boolean refresh) {
        if (refresh) page = 1;
        // The tab is matched by name here, whereas RoomListPresenter checks for id -1.
        if (tab.getName().equals("热门")) {
            loadHotRooms(refresh);
        } else {
            loadTabRooms(tab, refresh);
        }
    }

    private void loadHotRooms(boolean refresh) {
        HomeModel.get().getHomeData(page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<HomeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onSuccess(HomeInfo info) {
                        // Uses recommendRooms rather than hotRooms. This view's showRooms takes
                        // the refresh flag first.
                        mMvpView.showRooms(refresh, info.recommendRooms);
                        page++;
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            // On failure, loading is set to false whether or not this was a
                            // refresh, and the message is toasted.
                            mMvpView.setLoading(false);
                        }
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void loadTabRooms(TabInfo tab, boolean refresh) {
        HomeModel.get().getMainDataByTab(tab.getId(), page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<HomeRoom>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {}
                    @Override
                    public void onSuccess(List<HomeRoom> list) {
                        mMvpView.showRooms(refresh, list);
                        page++;
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        if (mMvpView != null) {
                            mMvpView.setLoading(false);
                        }
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }
}
