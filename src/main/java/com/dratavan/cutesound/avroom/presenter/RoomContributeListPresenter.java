/*
 * Presenter for the room contribution ranking; it extends BaseRoomRankPresenter with a plain
 * MvpView and holds the RoomContributeListModel.get() instance.
 */
package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;

/**
 * Presenter 房间贡献榜
 */

public class RoomContributeListPresenter extends BaseRoomRankPresenter<MvpView> {

    private RoomContributeListModel contributeListModel = RoomContributeListModel.get();

}
