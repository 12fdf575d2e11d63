/*
 * Issues the room's gift-value requests: opening or closing the feature, reporting a user going up
 * or down a mic, fetching all values and clearing one mic. Each public method reads the current
 * room uid from AvRoomDataManager at call time, calls the matching endpoint on the Retrofit Api
 * proxy, and composes an RxHelper transformer. The write calls use handleIgnoreData and yield a
 * Single<String>, while getAll and clearSingleMicValue use handleCommon and yield a RoomGiftValue.
 * The single instance also keeps a time version that callers read and write.
 */
package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 礼物值在房间内操作
 */
public class GiftValueModel extends BaseModel implements IGiftValueModel {

    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder class: the JVM initialises INSTANCE only when get() first touches Helper, so the
     * singleton is created lazily and once without explicit locking.
     */
    private static final class Helper {
        public static final GiftValueModel INSTANCE = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Starts at 0 and changes only through setCurrentTimeVersion.
     */
    private long currentTimeVersion;

    @Override
    public Single<String> openGiftValue(boolean open) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        Single<ServiceResult<JsonElement>> single;
        // Chooses the endpoint by flag: true posts to the open path, false to the close path; both
        // return the same type, so one compose call serves either branch.
        if (open) {
            single = api.open(roomUid);
        } else {
            single = api.close(roomUid);
        }
        return single.compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> upMic(long uid, int micPosition) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.upMic(roomUid, uid, micPosition).compose(RxHelper.handleIgnoreData());
    }

    /**
     * Takes its arguments in (position, uid) order, the reverse of upMic, and the uid arrives as a
     * String that LevelUtil.parseLong turns into the micUid field.
     */
    @Override
    public Single<String> downMic(int position, String uid) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.downMic(roomUid, LevelUtil.parseLong(uid), position).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<RoomGiftValue> getAll() {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.getAll(roomUid).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<RoomGiftValue> clearSingleMicValue(long micUid) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.clearSingleMicValue(roomUid, micUid).compose(RxHelper.handleCommon());
    }

    @Override
    public long getCurrentTimeVersion() {
        return currentTimeVersion;
    }

    @Override
    public void setCurrentTimeVersion(long currentTimeVersion) {
        this.currentTimeVersion = currentTimeVersion;
    }

    /**
     * Retrofit interface: the form-encoded POSTs send their parameters in the request body, while
     * the GET and DELETE calls put roomUid and micUid in the query string.
     */
    interface Api {
        //房间礼物值
        @FormUrlEncoded
        @POST("room/gift/value/open")
        Single<ServiceResult<JsonElement>> open(
                @Field("roomUid") long roomUid
        );

        //房间礼物值
        @FormUrlEncoded
        @POST("room/gift/value/close")
        Single<ServiceResult<JsonElement>> close(
                @Field("roomUid") long roomUid
        );

        //房间礼物值
        @FormUrlEncoded
        @POST("room/gift/value/up/mic")
        Single<ServiceResult<JsonElement>> upMic(
                @Field("roomUid") long roomUid,
                @Field("micUid") long micUid,
                @Field("position") int position
        );

        //房间礼物值
        @FormUrlEncoded
        @POST("room/gift/value/down/mic")
        Single<ServiceResult<JsonElement>> downMic(
                @Field("roomUid") long roomUid,
                @Field("micUid") long micUid,
                @Field("position") int position
        );

        //房间礼物值
        @GET("room/gift/value/get")
        Single<ServiceResult<RoomGiftValue>> getAll(
                @Query("roomUid") long roomUid
        );

        //房间礼物值清空某个麦位
        @DELETE("room/gift/value/clean")
        Single<ServiceResult<RoomGiftValue>> clearSingleMicValue(
                @Query("roomUid") long roomUid,
                @Query("micUid") long micUid
        );
    }
}
