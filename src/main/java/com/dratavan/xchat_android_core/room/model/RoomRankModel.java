/*
 * Fetches a room's half-hour ranking with one Retrofit GET. RxHelper.handleBeanData unwraps the
 * ServiceResult before RxHelper's schedulers are applied, and one lazily created instance is
 * shared through get().
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomRankModel extends BaseModel implements IRoomRankModel {

    private RoomRankModel.Api api;

    public static IRoomRankModel get() {
        return RoomRankModel.InstanceHolder.instance;
    }

    private RoomRankModel() {
        api = ApiFactory.create(RoomRankModel.Api.class);
    }

    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long currentRoomUid) {

        // currentRoomUid is sent unchanged as the query parameter of the same name. Unwrapping
        // comes before scheduling, so subscribers receive a bare RoomRankHalfHourDataInfo.
        return api.getRoomRankHalfHourList(currentRoomUid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("allrank/room/halfHour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("currentRoomUid") long currentRoomUid);
    }

    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }

}
