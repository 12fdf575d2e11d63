/*
 * Declares one paged query of a room's charm ranking; it returns RoomContributeDataInfo wrapped in
 * a ServiceResult, with roomUid and type passed as strings.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

/**
 * The charm ranking of a room (gifts received).
 */
public interface IRoomCharmModel extends IModel {

    Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int pageNum, int pageSize, String type);
}
