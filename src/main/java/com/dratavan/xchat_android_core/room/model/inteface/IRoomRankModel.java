package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;

import io.reactivex.Single;

/**
 * The half-hour ranking of rooms, with the current room's own place.
 */
public interface IRoomRankModel extends IModel {

    Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long currentRoomUid);
}
