/*
 * Callbacks a presenter uses to drive one tab's room list: loading state and each page of rooms.
 */
package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 每个标签的房间列表
 */
public interface RoomSubRoomView extends MvpView {
    void setLoading(boolean isLoading);

    void showRooms(boolean isRefresh, List<HomeRoom> rooms);
}
