package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;

import io.reactivex.Single;

/**
 * Queuing-mic mode: the owner opens or closes it, members apply for a seat or withdraw.
 */
public interface IMicQueueModel extends IModel {

    Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int pageSize);

    Single<String> openQueuingMicMode(long roomUid);

    Single<String> closeQueuingMicMode(long roomUid);

    Single<RespQueuingMicListInfo> applyForQueuing(long roomUid, long operUid);

    Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long operUid);

    /**
     * The signed-in user leaves the queue of the current room.
     */
    Single<RespQueuingMicListInfo> cancelApplyForQueuing();
}
