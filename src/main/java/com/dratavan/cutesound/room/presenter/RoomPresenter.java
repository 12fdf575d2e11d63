/*
 * Drives the home room tab for a TabHomeView: entering or creating the user's own room, loading
 * the banner strip and loading the tab list. enterOrCreateRoom looks up the room keyed by the
 * current uid. A valid room is entered directly; otherwise createRoom opens a home-party room, and
 * a failure code of 1500 falls back to quitRoom. loadBanners and loadTabs each make one request
 * and report through showBanners or showEmpty, and through showTabs.
 */
package com.dratavan.cutesound.room.presenter;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.room.view.TabHomeView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class RoomPresenter extends AbstractMvpPresenter<TabHomeView> {

    public void enterOrCreateRoom() {
        // The current uid, as a string, looks up the user's own room; the request stays bound
        // until the presenter's DESTROY event.
        AvRoomModel.get().requestRoomInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(info -> {
                    // A null result is shown as a network error and the rest of this step is
                    // skipped.
                    if (info == null) {
                        getMvpView().showError(new Throwable("网络错误"));
                        return;
                    }
                    mMvpView.hideLoading();
                    // After the progress dialog is closed, clears the uid on any cached current
                    // room info before deciding where to go.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) AvRoomDataManager.get().mCurrentRoomInfo.setUid(0L);
                    if (info != null) {
                        // A valid room is entered by its uid through showUserCount; an invalid one
                        // goes to createRoom.
                        if (info.isValid()) {
                            mMvpView.showUserCount(info.getUid());
                        } else {
                            createRoom();
                        }
                    } else {
                        createRoom();
                    }

                })
                .doOnError(e -> {
                    // Records a statistic event, then shows the error. The empty consumers passed
                    // to subscribe absorb the error after doOnError has handled it.
                    StatisticManager.Instance().onEvent("failed_to_create_room", "创建房间失败");
                    getMvpView().showError(e);
                })
                .subscribe(info -> { }, e -> { });
    }

    private void createRoom() {
        // Opens a room of type ROOMTYPE_HOME_PARTY for the current uid, with empty strings for the
        // four remaining arguments.
        AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(), RoomInfo.ROOMTYPE_HOME_PARTY, "", "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onSuccess(RoomResult result) {
                        // There are three outcomes. Success with data enters the new room. A
                        // non-success result quits the room on code 1500 and otherwise toasts the
                        // server error. Anything else, such as a null result or success without
                        // data, toasts a generic message.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            mMvpView.showUserCount(result.getData().getUid());
                        } else if (result != null && !result.isSuccess()) {
                            if (result.getCode() == 1500) {
                                quitRoom();
                            } else {
                                ToastUtil.show(result.getError());
                            }
                        } else {
                            ToastUtil.show("未知错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void quitRoom() {
        // Shows a progress message, then asks the server to quit the room; success hides the
        // dialog and failure goes to showError.
        mMvpView.showMessage("请稍后...");
        AvRoomModel.get().quitRoomForOurService().compose(bindToLifecycle())
                .subscribe(s -> mMvpView.hideLoading(), e -> getMvpView().showError(e));
    }

    public void loadBanners() {
        // Always requests page 1 of 20 from the home data, only to read its top banners.
        HomeModel.get().getHomeData(1, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<HomeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onSuccess(HomeInfo info) {
                        // Missing or empty banners go through onError, so the view hides the
                        // banner area just as it does after a failed request.
                        if (info == null || info.topBanners == null || info.topBanners.isEmpty()) {
                            onError(new RuntimeException("无数据返回"));
                            return;
                        }
                        mMvpView.showBanners(info.topBanners);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showEmpty();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadTabs() {
        // On failure, doOnError shows a fallback list holding only the "热门" tab with id -1; the
        // empty error consumer then absorbs the error.
        HomeModel.get().getMainTabData()
                .compose(bindToLifecycle())
                .doOnError(throwable -> {
                    ArrayList<TabInfo> list = new ArrayList<>();
                    list.add(0, new TabInfo(-1, "热门", "https://img.media-host.example/home_tab_popular.png"));
                    getMvpView().showTabs(list);
                })
                .subscribe(list -> {
                    // Inserts the "热门" tab at index 0 only when the server list is non-empty and
                    // does not already start with it, so the tab is never doubled. A null or empty
                    // list goes to showTabs unchanged.
                    if (list != null && list.size() > 0) {
                        if (!list.get(0).getName().equals("热门")) {
                            list.add(0, new TabInfo(-1, "热门", "https://img.media-host.example/home_tab_popular.png"));
                        }
                    }
                    getMvpView().showTabs(list);
                }, throwable -> { });
    }
}
