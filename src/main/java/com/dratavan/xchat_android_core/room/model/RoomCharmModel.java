/*
 * Fetches one page of a room's charm ranking through a Retrofit GET and returns the raw
 * ServiceResult on RxHelper's schedulers, leaving success and data checks to the caller. One
 * instance is shared through a lazy holder.
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p>  房间魅力榜 </p>
 *
 */
public class RoomCharmModel extends BaseModel implements IRoomCharmModel {

    private Api api;

    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }

    private RoomCharmModel() {
        api = ApiFactory.create(Api.class);
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid , int pageNum, int pageSize, String type) {
        int page = pageNum;
        // roomUid travels as a string, and pageNum, pageSize and type are forwarded unchanged as
        // query parameters.
        return api.getSingleRoomContributeRanking(roomUid, page, pageSize, type)
                .compose(RxHelper.<ServiceResult<RoomContributeDataInfo>>handleSchedulers());
    }

    private interface Api {
        @GET("room/recive/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int pageNum, @Query("pageSize") int pageSize, @Query("type") String type);

    }

    /**
     * The JVM initialises this class the first time get() touches it, so the instance is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }

}
