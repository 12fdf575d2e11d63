/*
 * Callbacks a room-list presenter uses to hand a page of rooms, or a load failure, to the screen.
 */
package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间列表接口
 */
public interface RoomListView extends MvpView {
    void showLoadError();

    void showRooms(List<HomeRoom> roomList, boolean fromRefresh);
}
