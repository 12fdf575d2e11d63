package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.google.gson.k;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import io.reactivex.y;

import retrofit2.b.b;
import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 礼物值在房间内操作
 */
public class GiftValueModel extends BaseModel implements IGiftValueModel {

    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely on the first
     * get().
     */
    private static final class Helper {
        public static final GiftValueModel INSTANCE = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return Helper.INSTANCE;
    }

    /**
     * This class only stores and returns the value and never compares it.
     */
    private long currentTimeVersion;

    @Override
    public y<String> openGiftValue(boolean open) {
        // The room uid is read at call time, so the request targets whichever room is current
        // then.
        long roomUid = AvRoomDataManager.get().getRoomUid();
        y<ServiceResult<k>> single;
        // Open and close differ only in the endpoint and share the same result handling.
        if (open) {
            single = api.open(roomUid);
        } else {
            single = api.close(roomUid);
        }
        return single.a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> upMic(long uid, int micPosition) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.upMic(roomUid, uid, micPosition).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> downMic(int position, String uid) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        // The String uid is parsed here and sent as micUid, after roomUid and before position.
        return api.downMic(roomUid, LevelUtil.parseLong(uid), position).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<RoomGiftValue> getAll() {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.getAll(roomUid).a(RxHelper.handleCommon());
    }

    @Override
    public y<RoomGiftValue> clearSingleMicValue(long micUid) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.clearSingleMicValue(roomUid, micUid).a(RxHelper.handleCommon());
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
     * Every endpoint takes roomUid, which the model methods fill from AvRoomDataManager rather
     * than their callers.
     */
    interface Api {
        //房间礼物值
        @e
        @o(a = "room/gift/value/open")
        y<ServiceResult<k>> open(
                @c(a = "roomUid") long roomUid
        );

        //房间礼物值
        @e
        @o(a = "room/gift/value/close")
        y<ServiceResult<k>> close(
                @c(a = "roomUid") long roomUid
        );

        //房间礼物值
        @e
        @o(a = "room/gift/value/up/mic")
        y<ServiceResult<k>> upMic(
                @c(a = "roomUid") long roomUid,
                @c(a = "micUid") long micUid,
                @c(a = "position") int position
        );

        //房间礼物值
        @e
        @o(a = "room/gift/value/down/mic")
        y<ServiceResult<k>> downMic(
                @c(a = "roomUid") long roomUid,
                @c(a = "micUid") long micUid,
                @c(a = "position") int position
        );

        //房间礼物值
        @f(a = "room/gift/value/get")
        y<ServiceResult<RoomGiftValue>> getAll(
                @t(a = "roomUid") long roomUid
        );

        //房间礼物值清空某个麦位
        @b(a = "room/gift/value/clean")
        y<ServiceResult<RoomGiftValue>> clearSingleMicValue(
                @t(a = "roomUid") long roomUid,
                @t(a = "micUid") long micUid
        );
    }
}
