/*
 * Loads contribution rankings for the room the user is currently in, taking that room's uid from
 * AvRoomDataManager's current room info. Both queries fail at once with a localized not-in-room
 * error when no room info is held. Otherwise they return the raw ServiceResult for the caller to
 * check.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p>  房间贡献榜 </p>
 *
 */
public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {

    private Api api;
    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    public RoomContributeListModel() {
        api = ApiFactory.create(Api.class);
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        // Checked before any request, because getUid() below would throw NullPointerException when
        // no room is held.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getString(R.string.no_in_room_or_room_info_null)));
        }
        long currentUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // The summary is composed with Transformer, whereas getSingleRoomRanking uses
        // RxHelper.handleSchedulers.
        return api.getRankingSummary(String.valueOf(currentUid))
                .compose(new Transformer<ServiceResult<RoomContributeDataInfo>, ServiceResult<RoomContributeDataInfo>>());
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int pageNum, String type) {
        //not in room ,stop to get contribute list
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getString(R.string.no_in_room_or_room_info_null)));
        }

        long currentUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        int page = pageNum;
        // Page size is fixed at 10 rows here; type is passed through as the ranking type query.
        return api.getSingleRoomContributeRanking(String.valueOf(currentUid), page, 10, type)
                .compose(RxHelper.<ServiceResult<RoomContributeDataInfo>>handleSchedulers());
    }

    interface Api {
        @GET("room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String roomUid);

        @GET("room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int pageNum, @Query("pageSize") int pageSize, @Query("type") String type);
    }

    /**
     * Backs get(); the constructor is public, so separate instances with their own Api can also be
     * created.
     */
    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }
}
