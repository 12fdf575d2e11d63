/*
 * Presenter for the room charm ranking; it extends BaseRoomRankPresenter with a plain MvpView and
 * holds the charm model returned by RoomCharmModel.get().
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_core.room.model.RoomCharmModel;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomCharmModel;

/**
 * Presenter 房间魅力榜
 */

public class RoomCharmRankingPresenter extends BaseRoomRankPresenter<MvpView> {

    private IRoomCharmModel charmModel = RoomCharmModel.get();

}
