package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 房间列表页接口
 */
public interface RoomSubView extends MvpView {
}
