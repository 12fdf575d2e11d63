/*
 * Declares two ranking reads that take no room id, both returning RoomContributeDataInfo in a
 * ServiceResult: a summary, and one page of a single ranking chosen by type.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

/**
 * The contribution ranking of the current room (gifts sent).
 */
public interface IRoomContributeListModel extends IModel {

    Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();

    Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int pageNum, String type);
}
