/*
 * Callbacks for the homepage info sections, one per section. PersonalHomepageUserInfoPresenter
 * passes null to each list-taking method when a load fails, so implementations must accept null.
 */
package com.dratavan.cutesound.user.view;

import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.user.bean.UserRankInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import io.realm.RealmList;

import java.util.List;

/**
 * 个人主页基本信息曝光
 */
public interface UserInfoView extends IMvpBaseView {

    void showPrivatePhotos(RealmList<UserPhoto> photos);

    void showDesc(String desc);

    void showGiftWall(List<GiftWallInfo> giftwall);

    void showRankList(RealmList<UserRankInfo> rankList);

    void showCars(List<CarInfo> list);

    void showMagics(List<MagicInfo> list);
}
