/*
 * Presenter typed to BaseRoomView that exposes a loadWeekStar entry point on top of BasePresenter.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.BaseRoomView;
import com.dratavan.xchat_android_library.base.BasePresenter;

public class RoomRankWeekStarPresenter extends BasePresenter<BaseRoomView> {
    public void loadWeekStar() {
    }
}
