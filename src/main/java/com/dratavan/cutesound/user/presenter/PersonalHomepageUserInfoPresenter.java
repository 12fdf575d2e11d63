/*
 * Loads the sections of a user's homepage info tab, each with its own request. loadUserInfo fills
 * the description, private photos and rank list, while loadGiftWall, loadCars and loadMagics each
 * fill one list. The calls share no state and may be made in any order. On a failed or empty load,
 * the view gets an empty description and null for each list-taking section, and every request ends
 * at the presenter's DESTROY event.
 */
package com.dratavan.cutesound.user.presenter;

import android.text.TextUtils;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.UserInfoView;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PersonalHomepageUserInfoPresenter extends BaseMvpPresenter<UserInfoView> {

    public void loadUserInfo(long uid) {
        UserModel.get().getUserInfo(uid, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            // An empty or null description is passed on as an empty string, so
                            // showDesc gets no null from this presenter.
                            getMvpView().showDesc(TextUtils.isEmpty(userInfo.getUserDesc()) ? "" : userInfo.getUserDesc());
                            getMvpView().showPrivatePhotos(userInfo.getPrivatePhoto());
                            getMvpView().showRankList(userInfo.getUserRankList());
                            onUserInfoLoaded(userInfo);
                        } else {
                            // A null profile resets every section the same way a failed request
                            // does.
                            getMvpView().showDesc("");
                            getMvpView().showPrivatePhotos(null);
                            getMvpView().showRankList(null);
                            onUserInfoLoaded(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showDesc("");
                            getMvpView().showPrivatePhotos(null);
                            getMvpView().showRankList(null);
                            onUserInfoLoaded(null);
                        }
                    }
                });
    }

    /**
     * Called once per loadUserInfo outcome, with the profile on success and null otherwise.
     */
    private void onUserInfoLoaded(UserInfo userInfo) {
    }

    public void loadGiftWall(long uid) {
        UserModel.get().requestUserGiftWall(uid, 2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<GiftWallInfo> giftWallInfos) {
                        // The list is passed on as received, so a null or empty list from the
                        // model reaches the view unchanged.
                        getMvpView().showGiftWall(giftWallInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showGiftWall(null);
                        }
                    }
                });
    }

    public void loadCars(long uid) {
        CarModel.get()
                .getUserCars(uid)
                .compose(RxHelper.handleBeanData())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<CarInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<CarInfo> carInfos) {
                        getMvpView().showCars(carInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the car section by passing null, the same as the other
                        // loaders.
                        if (getMvpView() != null) {
                            getMvpView().showCars(null);
                        }
                    }
                });
    }

    public void loadMagics(long uid) {

        MagicModel.get().getTargetMagicWall(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<MagicInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<MagicInfo> magicInfos) {
                        getMvpView().showMagics(magicInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showMagics(null);
                        }
                    }
                });
    }


}
